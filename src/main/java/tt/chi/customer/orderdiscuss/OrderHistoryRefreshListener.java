/*
 * Pull-down clears lastId so the handler replaces the list with the first page. Pull-up keeps
 * lastId so the next 10 orders after it are appended. Both go through loadOrders as pull requests.
 */
package tt.chi.customer.orderdiscuss;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    OrderHistoryRefreshListener(OrderHistoryFragment fragment) {
        this.fragment = fragment;
    }

    final OrderHistoryFragment fragment;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.lastId = 0;
        fragment.loadOrders(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fragment.loadOrders(true);
    }
}
