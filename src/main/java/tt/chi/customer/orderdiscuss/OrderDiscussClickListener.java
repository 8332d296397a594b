/*
 * Opens the order discussion screen. The history screen's orderInfo object goes along serialized
 * as a JSON string under the "orders" extra; OrderMyHistoryRequestHandler fills that object.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.view.View;

// 评论按钮被点击时相应的动作
class OrderDiscussClickListener implements View.OnClickListener {
    OrderDiscussClickListener(OrderMyHistoryActivity activity) {
        this.activity = activity;
    }

    final OrderMyHistoryActivity activity;

    // 点击该按钮之后，传递一个订单信息给订单评论Activity
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, OrderDiscussActivity.class);
        intent.putExtra("orders", activity.orderInfo.toString());
        // 启动Activity
        activity.startActivity(intent);
    }
}
