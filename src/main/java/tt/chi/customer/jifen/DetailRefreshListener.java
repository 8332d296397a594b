/*
 * Pull-to-refresh listener for JifenListDetailActivity's list; only pulling up does anything,
 * asking the activity to load credits.
 */
package tt.chi.customer.jifen;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener2{
	final JifenListDetailActivity activity;
	
	DetailRefreshListener(JifenListDetailActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Pulling down is deliberately a no-op.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadCredits(false);
	}
}
