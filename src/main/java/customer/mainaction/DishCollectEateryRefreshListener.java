/*
 * Drives paging of the favorites list on a pull-to-refresh view. Pulling down resets nextId to
 * zero and sets loading before reloading from the start. Pulling up clears loading and calls the
 * same loadFavorites for the next page.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DishCollectEateryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    private final DishCollectEatery activity;

    DishCollectEateryRefreshListener(DishCollectEatery activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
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
