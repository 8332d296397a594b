/*
 * Maps the pull gestures on the photo list to photo loads on DishPhotoActivity.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

//刷新事件
class PhotoRefreshListener implements OnRefreshListener2{
	final DishPhotoActivity activity;
	
	PhotoRefreshListener(final DishPhotoActivity context){
		this.activity = context;
	}
	
	/**
	 * Pull-down sets nextId to 0 and sets loading, which makes the response handler clear the
	 * lists. Pull-up clears loading and keeps nextId.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		//刷新
		activity.nextId = 0L;
		activity.loading = true;
		activity.loadPhotos();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loading = false;
		activity.loadPhotos();
	}
}
