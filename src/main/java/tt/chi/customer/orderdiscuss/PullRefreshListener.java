/*
 * Connects the pull-to-refresh list to the fragment: a pull from the top calls refreshOrders. The
 * pull-up callback is empty and is not triggered under the list's PULL_FROM_START mode.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CurrentOrderFragment fragment;

    PullRefreshListener(CurrentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> hawkEyeListView) {
        this.fragment.refreshOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> hawkEyeListView) {
    }
}
