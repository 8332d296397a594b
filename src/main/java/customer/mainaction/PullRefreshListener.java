/*
 * Connects the pull gestures to DishListFragment2 paging. A pull down resets nextPage to 0 and
 * reloads from the first page. A pull up requests the page nextPage already points to, since
 * EquerySearchTaskHandler advances it after each non-empty page.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

@SuppressWarnings("rawtypes")
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	
	final DishListFragment2 fragment;
	
	
	PullRefreshListener(DishListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.nextPage=0;
		fragment.requestEateries();
		}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		fragment.requestEateries();
		
	}

}
