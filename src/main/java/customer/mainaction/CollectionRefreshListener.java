/*
 * Turns the pull gestures on the favorites list into calls to
 * DishCollectionActivity.loadFavorites.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

//收藏List刷新
class CollectionRefreshListener implements OnRefreshListener2{
	final DishCollectionActivity activity;
	
	CollectionRefreshListener(final DishCollectionActivity context){
		this.activity = context;
	}
	
	/**
	 * Pull-down sets nextId to 0 and sets loading before loading. Pull-up below clears loading and
	 * leaves nextId as it is.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//刷新
		activity.nextId = 0L;
		activity.loading = true;
		activity.loadFavorites();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loading = false;
		activity.loadFavorites();
	}
}
