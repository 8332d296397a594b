/*
 * Maps the pull gestures on the notice list to notice requests on the fragment.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

//刷新事件
class NoticeRefreshListener implements OnRefreshListener2{
	final NoticeListFragment fragment;
	
	NoticeRefreshListener(final NoticeListFragment context){
		this.fragment = context;
	}
	
	/**
	 * Pull-down restarts from the first page and sets refreshing, so the handler clears the old
	 * notices. Pull-up keeps nextId and appends the next page.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//刷新
		fragment.nextId = 0L;
		fragment.refreshing = true;
		fragment.requestNotices();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		fragment.refreshing = false;
		fragment.requestNotices();
	}
}
