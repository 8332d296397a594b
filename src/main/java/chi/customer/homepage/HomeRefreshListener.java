/*
 * Connects the profile feed's pull gestures to loading: pulling up requests the next feed page
 * with loadFeed(false), and pulling down does nothing.
 */
package chi.customer.homepage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final MyHomePageActivity activity;
	HomeRefreshListener(MyHomePageActivity a){
		activity = a;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadFeed(false);
	}
}
