/*
 * Binds each entry of the fragment's orderHistory array to a row showing the eatery name, the
 * date, one dish name with a total portion count, and the total fee. A row is inflated once and
 * its TextViews are cached in an OrderHistoryViewHolder stored as the view tag, so a recycled row
 * is rebound without findViewById. Item and id are both just the position; callers read data
 * straight from orderHistory.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

//  加载历史订单列表的 ListView 的 Adapter
class OrderHistoryAdapter extends BaseAdapter {
    final OrderHistoryFragment fragment;

    // 创建历史订单列表的 Adapter 时将该fragment传递进来
    public OrderHistoryAdapter(OrderHistoryFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    private Context context = null;

    // 返回历史订单的条目数
    @Override
    public int getCount() {
        // The count reads orderHistory directly, so the array has to be set before the list asks
        // for a count.
        return fragment.orderHistory.length();
    }

    // 返回item对应的数字
    @Override
    public Object getItem(int position) {
        return position;
    }

    // 获取该位置处item对应的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OrderHistoryViewHolder holder = null;
        if (view == null) {
            holder = new OrderHistoryViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.order_historyfragment_list_content, null);
            // 取得控件对象
            holder.eateryName = (TextView) view.findViewById(R.id.orderform_EateryName);
            holder.date = (TextView) view.findViewById(R.id.orderform_date);
            holder.dishName = (TextView) view.findViewById(R.id.orderform_dish_name);
            holder.number = (TextView) view.findViewById(R.id.orderform_number);
            holder.moneyMark = (TextView) view.findViewById(R.id.orderform_money_mark);
            holder.showMoney = (TextView) view.findViewById(R.id.orderform_show_money);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder as the tag, so only the text needs
            // rebinding below.
            holder = (OrderHistoryViewHolder) view.getTag();
        }

        // 取得控件显示的内容
        try {
            // Portions are summed over all order_items while fragment.dishName is overwritten on
            // each pass. For items A with 2 portions and then B with 1, the row shows B and 等3项.
            // An empty array shows 等0项 and whatever dishName was left from an earlier row.
            JSONArray order_item = fragment.orderHistory.getJSONObject(position).getJSONArray("order_items");
            JSONObject order_detail = null;
            int portions = 0;
            int number = 0;
            for(int i = 0; i< order_item.length();i++){
                order_detail = order_item.getJSONObject(i);
                portions = order_detail.getInt("portions");
                fragment.dishName = order_detail.getString("name");
                number = number + portions;

            }
            holder.dishName.setText(fragment.dishName);
            holder.number.setText("等"+number+"项");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is a separate try, so a bad order_items array still lets the fee, date and eatery
        // name be filled.
        try {
            String show_money = fragment.orderHistory.getJSONObject(position).getJSONObject("order").getString("total_fee");
            holder.showMoney.setText(CommonFun.fromFenToYuan(show_money));
            // optLong gives 0 when created_at is missing, and that case shows the literal text
            // "null" instead of a formatted time.
            long dateMili = fragment.orderHistory.getJSONObject(position).getJSONObject("order").optLong("created_at", 0);
            if (dateMili == 0) {
                holder.date.setText("null");
            } else {
                String dateString = CommonFun.setTime(dateMili);
                holder.date.setText(dateString);
            }
            holder.eateryName.setText(fragment.orderHistory.getJSONObject(position).getJSONObject("order").getJSONObject("eatery_info").getString("name"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
