/*
 * Opens OrderPayActivity for the fragment's main order, passing the eatery_id and order_id last
 * set by showOrders. It is started without a request code, so no result comes back.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PayClickListener implements View.OnClickListener {
    final CurrentOrderFragment fragment;

    PayClickListener(CurrentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), OrderPayActivity.class);
        Bundle bl = new Bundle();
        bl.putString("eatery_id", fragment.eateryId);
        bl.putString("order_id", fragment.orderId);
        intent.putExtras(bl);
        fragment.startActivity(intent);
    }
}
