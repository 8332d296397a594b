/*
 * Wires the pull-to-refresh gestures of the evaluation list: pulling down does nothing, and
 * pulling up asks the activity for the next page of comments through loadComments(false).
 */
package chi.customer.homepage;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EateryEvaluateRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final EateryEvaluateActivity activity;
    EateryEvaluateRefreshListener(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadComments(false);
    }
}
