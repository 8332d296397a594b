/*
 * Connects the collection list's pull gestures to loading: pulling up asks the activity for the
 * next page with loadCollection(false), and pulling down does nothing.
 */
package chi.customer.homepage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CateRefreshListener implements PullToRefreshBase.OnRefreshListener2{
	final CateCollectionActivity activity;
	CateRefreshListener(CateCollectionActivity a){
		activity=a;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadCollection(false);
	}
}
