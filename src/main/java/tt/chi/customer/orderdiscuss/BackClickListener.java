/*
 * Closes the order main screen when the back control is clicked, and does nothing else.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

// 点击返回时关闭订单主页面
class BackClickListener implements View.OnClickListener {
    BackClickListener(OrderMainActivity activity) {
        this.activity = activity;
    }
    final OrderMainActivity activity;
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
