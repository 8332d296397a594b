/*
 * Holds one dish row's views together with the comment state and orderItems position that
 * OrderMyHistoryAdapter reads back when the row is clicked. commented starts false until a bind
 * sets it.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.RelativeLayout;
import android.widget.TextView;

// ViewHolder类的主要作用是包含自定义的ListView的布局和自动以组件的id
class OrderMyHistoryViewHolder {
    OrderMyHistoryViewHolder(OrderMyHistoryAdapter adapter) {
        this.adapter = adapter;
        this.commented = false;
    }
    // 所属的 OrderMyHistoryAdapter
    final OrderMyHistoryAdapter adapter;
    // 加载的子Item布局
    RelativeLayout itemLayout;
    // 加载的菜品名称
    TextView dishName;
    // 加载的菜品份数
    TextView portions;
    // 加载的菜品价格
    TextView price;
    // 加载的菜品评论状态
    TextView commentFlag;
    // 加载的菜品是否被评论过
    boolean commented;
    // 加载的菜品在JSONArray中的位置
    int position;
}
