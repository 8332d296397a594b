/*
 * Routes the fragment's list gestures to loadComments. Pulling down resets nextId to 0 and marks a
 * refresh before loading, while pulling up keeps nextId so the following page is fetched.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EateryCommentRefreshListener implements
        PullToRefreshBase.OnRefreshListener2 {
    final EateryCommentFragment fragment;

    EateryCommentRefreshListener(EateryCommentFragment passedInstance) {
        fragment = passedInstance;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.nextId = (long) 0;
        fragment.isRefreshing = true;
        fragment.loadComments();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fragment.isRefreshing = false;
        fragment.loadComments();
    }
}
