/*
 * Connects the pull-to-refresh gestures of the fans list: pulling down is ignored, and pulling up
 * asks the activity for the next page through loadFans(false).
 */
package chi.customer.homepage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyFansRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final MyFansActivity activity;
    MyFansRefreshListener(MyFansActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loadFans(false);
    }
}
