/*
 * A pull-down resets the cursor to 0 and marks a refresh, so the response replaces the list. A
 * pull-up keeps nextId and appends the next page. Both call requestFeed directly, which skips
 * refresh()'s hasMore check and its progress dialog.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsFeedRefreshListener implements PullToRefreshBase.OnRefreshListener2
{
	final NewsFeedFragment fragment;

	NewsFeedRefreshListener(NewsFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase)
	{
		fragment.nextId = 0l;
		fragment.isRefresh = true;
		fragment.requestFeed();
	}

	public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase)
	{
		fragment.isRefresh = false;
		fragment.requestFeed();
	}
}
