/*
 * Closes the order history detail screen when its back control is clicked; no state is saved or
 * passed back.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

// “返回”按钮被点击时相应的动作
class OrderMyHistoryBackClickListener implements View.OnClickListener {
    OrderMyHistoryBackClickListener(OrderMyHistoryActivity activity) {
        this.activity = activity;
    }
    final OrderMyHistoryActivity activity;
    // 点击返回键之后，直接finish()本Activity
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
