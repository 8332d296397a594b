/*
 * Moves the pager to page 1, then shows the history tab state; this pairs with the first-tab
 * listener.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    SecondTabClickListener(OrderMainActivity activity) {
        this.activity = activity;
    }
    final OrderMainActivity activity;
    @Override
    public void onClick(View v) {
        activity.selectPage(1);
        activity.showHistoryTab();
    }
}
