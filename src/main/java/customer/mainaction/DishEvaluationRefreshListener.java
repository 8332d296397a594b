/*
 * Hooks the replies scroll view's pull gestures: pulling from the end loads the next page through
 * loadReplies, which continues from nextReplyId, and pulling down does nothing.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DishEvaluationRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final DishEvaluationDetailsActivity activity;
    DishEvaluationRefreshListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loadReplies();
    }
}
