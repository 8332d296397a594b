/*
 * Opens the cancel-confirmation screen for the order row whose cancel label was tapped. It passes
 * the row position, whether that row is the first one, and the row's order id from the owning
 * fragment's list.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.view.View;

/**
 * 取消订单的处理点击事件
 */
class CancelClickListener implements View.OnClickListener {
    final OrderCurrentAdapter adapter;

    CancelClickListener(OrderCurrentAdapter act){
        adapter = act;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position that OrderCurrentAdapter.getView stores on the cancel label.
        int pos = (Integer)(v.getTag());
        Intent intent = new Intent(adapter.owner.getActivity(), OrderWhetherCancelActivity.class);
        if (pos == 0) {
            intent.putExtra("order_type", true);
        } else {
            intent.putExtra("order_type", false);
        }
        intent.putExtra("pos", pos);
        intent.putExtra("cancel_orderId", adapter.owner.orderIds.get(pos));
        adapter.owner.startActivity(intent);
    }
}
