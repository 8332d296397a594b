/*
 * Connects the favourites list's pull gestures to paging. A pull-up calls loadCollectList with
 * false, and CollectEateryListLoadHandler appends the reply.
 */
package chi.customer.homepage;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-up loads the next page of favourite eateries. Pull-down does nothing.
 */
class CollectEateryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CollectEateryActivity activity;
    CollectEateryRefreshListener(CollectEateryActivity activity) {
        this.activity = activity;
    }
    /**
     * The body is left empty; it exists only because the two-way listener interface requires it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCollectList(false);
    }
}
