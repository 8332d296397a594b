/*
 * Caches the six TextViews of one history row so OrderHistoryAdapter can rebind a recycled row
 * without looking them up again.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.TextView;

class OrderHistoryViewHolder {
    final OrderHistoryAdapter adapter;
    OrderHistoryViewHolder(OrderHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    // 美食店名
    TextView eateryName;
    // 订单日期
    TextView date;
    // 菜品名称
    TextView dishName;
    // 菜品种类数
    TextView number;
    // 付款
    TextView moneyMark;
    // 订单总金额
    TextView showMoney;
}
