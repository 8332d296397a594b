/*
 * Pull-to-refresh callbacks for DishMainMyhome_newsfeed. Pull-down resets nextId to 0, so
 * NewsfeedLoadHandler treats the reply as a first page and replaces the list; pull-up loads again
 * with nextId kept.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsfeedRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final DishMainMyhome_newsfeed activity;

	NewsfeedRefreshListener(DishMainMyhome_newsfeed obj) {
		this.activity = obj;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		this.activity.nextId = 0L;
		this.activity.loadNewsfeeds(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		this.activity.loadNewsfeeds(false);
	}
}
