/*
 * Turns NearbyEateryFragment list gestures into loads: pulling down starts again from the first
 * page, and pulling up fetches the next one.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DishMainRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final NearbyEateryFragment fragment;

    DishMainRefreshListener(NearbyEateryFragment nearbyeatery){
        fragment = nearbyeatery;

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.suppressProgress = true;
        // Resetting nextPage makes DishMainResponseHandler clear the existing eateries before
        // adding the new page.
        fragment.nextPage = 0;
        fragment.loadEateries(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fragment.suppressProgress = true;
        fragment.loadEateries(false);
    }
}
