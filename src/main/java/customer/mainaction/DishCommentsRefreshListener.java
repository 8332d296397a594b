/*
 * Turns pull gestures on the owning activity's comment list into comment loads. Pulling down
 * resets the paging cursor to 0 and flags the load as a reload. Pulling up keeps the cursor, so
 * the next page is fetched.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 评论列表上拉加载，下拉刷新处理
 * 
 * 
 */
class DishCommentsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final DishCommentsActivity owner;

    DishCommentsRefreshListener(DishCommentsActivity dishCommentsActivity) {
        owner = dishCommentsActivity;
    }

    // Pull Down to Refresh
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        owner.nextId = Long.valueOf(0);
        owner.loading = true;
        owner.loadComments();
    }

    // Pull Up to load more
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        owner.loading = false;
        owner.loadComments();
    }
}
