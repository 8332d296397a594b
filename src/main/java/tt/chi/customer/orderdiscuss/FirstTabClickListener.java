/*
 * Moves the order pager to page 0, then shows the current-order tab state, so the pager and the
 * tab bar stay in step.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    FirstTabClickListener(OrderMainActivity activity) {
        this.activity = activity;
    }
    final OrderMainActivity activity;
    @Override
    public void onClick(View v) {
        activity.selectPage(0);
        activity.showCurrentOrderTab();
    }

}
