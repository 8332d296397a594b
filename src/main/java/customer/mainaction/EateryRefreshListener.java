/*
 * Pull gestures on DishChooseEateryFragment's list: pulling down reloads from page 0, and pulling
 * up asks for the page in pageIndex. Both pass false, so they load even when the position has not
 * changed.
 */
package customer.mainaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表的刷新监听
 */
class EateryRefreshListener implements PullToRefreshBase.OnRefreshListener2
{
    final DishChooseEateryFragment fragment;

    EateryRefreshListener(DishChooseEateryFragment dishchooseeatery) {
        fragment = dishchooseeatery;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshview)
    {
        fragment.pageIndex = 0;
        fragment.loadEateries(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshview)
    {
        fragment.loadEateries(false);
    }
}
