/*
 * Maps the fragment's pull gestures to service comment requests. Pull-down resets the cursor to 0
 * and sets loading so the callback clears the old rows. Pull-up changes neither value except
 * loading, so the next page is appended.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 评论列表上拉加载，下拉刷新处理
 * 
 * 
 */
class ServiceRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final EateryCommentsFragment owner;

	ServiceRefreshListener(EateryCommentsFragment eateryCommentsFragment) {
		owner = eateryCommentsFragment;
	}

	// Pull Down to Refresh
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		owner.nextId = Long.valueOf(0);
		owner.loading = true;
		owner.requestComments();
	}

	// Pull Up to load more
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		owner.loading = false;
		owner.requestComments();
	}
}
