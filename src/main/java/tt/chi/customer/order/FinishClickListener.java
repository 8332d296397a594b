/*
 * Click listener that calls finish() on the AddOrder activity it was given, closing that screen.
 */
package tt.chi.customer.order;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AddOrder order;

    FinishClickListener(AddOrder order) {
        super();
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        order.finish();
    }
}
