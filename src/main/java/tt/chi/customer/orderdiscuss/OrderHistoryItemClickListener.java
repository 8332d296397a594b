/*
 * Opens the history detail screen for a tapped order, passing the "_id" of its nested "order"
 * object as the "order_id" extra.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class OrderHistoryItemClickListener implements AdapterView.OnItemClickListener {
    OrderHistoryItemClickListener(OrderHistoryFragment fragment) {
        this.fragment = fragment;
    }
    final OrderHistoryFragment fragment;

    // 设置历史订单列表项点击之后的效果
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 实例化一个跳转到已完成的订单页面的Intent
        Intent intent = new Intent(fragment.context, OrderMyHistoryActivity.class);
        try {
            // The list position is lowered by one before indexing, so position 1 maps to
            // orderHistory entry 0. A JSONException from the index or the keys skips the
            // navigation and is only logged.
            JSONObject orderItemJsonObject = fragment.orderHistory.getJSONObject(position - 1);
            if (fragment.orderHistory != null) {
                intent.putExtra("order_id", orderItemJsonObject.getJSONObject("order")
                        .getString("_id"));
                // 调用Activity的startActivity()方法，跳转到点击的历史订单详情页面
                fragment.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
