/*
 * Connects pull-to-refresh gestures to the evaluation screen: pulling down does nothing, and
 * pulling up asks the activity to load comments with false.
 */
package chi.customer.homepage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final CateEvaluateActivity activity;

	RefreshListener(CateEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadComments(false);
	}
}
