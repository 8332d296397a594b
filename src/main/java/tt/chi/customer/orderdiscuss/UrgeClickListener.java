/*
 * Sends a tap on the urge text to CurrentOrderFragment.urgeOrder, which posts the push request.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class UrgeClickListener implements View.OnClickListener {

    final CurrentOrderFragment fragment;

    UrgeClickListener(CurrentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.urgeOrder();
    }
}
