/*
 * Maps the two pull gestures to requests on the fragment. Pulling down resets pageIndex to 0, so
 * the callback replaces the list with the first page. Pulling up requests the page pageIndex
 * already points at, and its rows are appended.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表滑动监听器
 */
class DishListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final DishListFragment fragment;

	
	DishListRefreshListener(DishListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	//覆盖OnRefreshListener2的onPullDownToRefresh函数
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.pageIndex = 0;
		fragment.requestDishes();
	}
	
	/**
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	//覆盖OnRefreshListener2的onPullUpToRefresh函数
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {		
		fragment.requestDishes();
	}

}
