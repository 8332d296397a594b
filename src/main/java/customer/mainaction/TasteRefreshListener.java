/*
 * Maps pull gestures on the taste list to requests. Pull-down resets nextId to 0 and sets
 * refreshing so the callback replaces the rows. Pull-up keeps the cursor and clears refreshing, so
 * the next page is appended.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TasteRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final TasteCommentsFragment owner;

	TasteRefreshListener(TasteCommentsFragment tasteCommentsFragment) {
		owner = tasteCommentsFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		owner.nextId = Long.valueOf(0);
		owner.refreshing = true;
		owner.requestComments();// 执行刷新请求
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		owner.refreshing = false;
		owner.requestComments();// 执行加载更多请求
	}
}
