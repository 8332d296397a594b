/*
 * Lists the dishes of one past order from activity.orderItems and sends taps on each row to a
 * rating screen. Each row shows the name, the price, a portion count and a comment flag. Binding
 * records the comment state and the array position in the row's OrderMyHistoryViewHolder. The
 * adapter is also the click listener of every row's itemLayout. onClick reads the holder back from
 * that layout's tag and opens DishEvaluationPageActivity for a dish already commented on, or
 * OrderCommitActivity otherwise.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

// 加载点餐订单的ListView的Adapter
class OrderMyHistoryAdapter extends BaseAdapter implements View.OnClickListener {

    OrderMyHistoryAdapter(OrderMyHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    final OrderMyHistoryActivity activity;

    @Override
    public int getCount() {
        return activity.orderItems.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        View view = convertView;
        OrderMyHistoryViewHolder holder = null;
        if (view == null) {
            // 设置自定义的ListView的Item的显示格式
            holder = new OrderMyHistoryViewHolder(this);
            view = activity.getLayoutInflater().inflate(R.layout.order_myhistory_list_content,
                    null);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            // The holder is tagged on itemLayout as well as on the row, because onClick receives
            // itemLayout and reads the holder from its tag.
            holder.itemLayout.setTag(holder);
            holder.itemLayout.setOnClickListener(this);
            holder.dishName = (TextView) view.findViewById(R.id.textView_my_order_item_dish_name);
            holder.portions = (TextView) view.findViewById(R.id.textView_my_order_item_portions);
            holder.price = (TextView) view.findViewById(R.id.textView_my_order_item_price);
            holder.commentFlag = (TextView) view
                    .findViewById(R.id.textView_my_order_item_comment_flag);

            view.setTag(holder);
        } else {
            holder = (OrderMyHistoryViewHolder) view.getTag();
        }
        try {
            // 从结果集JSONArray中取得每条点餐项，并绑定相应的属性
            JSONObject record = activity.orderItems.getJSONObject(position);
            String price = record.getString("price");
            String dishName = record.getString("name");
            int commentStatus = record.getInt("comment_status");
            int dishNum = record.getInt("portions");
            // A single portion hides the count, while 3 portions show " x 3". The text is cleared
            // too, so a recycled row keeps no old count.
            if (dishNum == 1) {
                holder.portions.setVisibility(View.INVISIBLE);
                holder.portions.setText("");
            } else {
                holder.portions.setVisibility(View.VISIBLE);
                holder.portions.setText(" x " + Integer.toString(dishNum));
            }
            holder.dishName.setText(dishName);
            holder.price.setText(CommonFun.fromFenToYuan(price));
            // comment_status 1 means commented, and any other value counts as not yet commented.
            // The flag is stored on the holder so onClick can pick the target screen.
            if (commentStatus == 1) {
                holder.commentFlag.setText(activity.getString(R.string.my_order_commented));
                holder.commentFlag.setTextColor(0xff999999);
                holder.commented = true;
            } else {
                holder.commentFlag.setText(activity.getString(R.string.my_order_tocomment));
                holder.commentFlag.setTextColor(0xff448aff);
                holder.commented = false;
            }
            // position is rebound on every call, so a recycled row's click reads the item it now
            // shows. It is updated only when every field above parsed.
            holder.position = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        OrderMyHistoryViewHolder holder = (OrderMyHistoryViewHolder) v.getTag();
        if (holder != null) {
            Bundle bundle = new Bundle();
            // A dish that has a comment opens that comment by dish_comment_id, which is 0 when the
            // key is absent.
            if (holder.commented) {
                Intent intent = new Intent(activity, DishEvaluationPageActivity.class);
                bundle.putLong("comment_id", activity.orderItems.optJSONObject(holder.position)
                        .optLong("dish_comment_id", 0));
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                // The uncommented path passes a zero starting rating, the dish name, the dish,
                // order and eatery ids, the price and the item position to the comment entry
                // screen.
                bundle.putFloat("rat", 0);
                bundle.putString("dishName", activity.orderItems.optJSONObject(holder.position)
                        .optString("name"));
                bundle.putString("dish_id", activity.orderItems.optJSONObject(holder.position)
                        .optString("dish_id"));
                bundle.putString("order_id", activity.orderId);
                bundle.putString("eatery_id", activity.eateryId);
                bundle.putString("price", activity.orderItems.optJSONObject(holder.position).optString("price"));
                bundle.putInt("pos", holder.position);
                Intent intent = new Intent(activity, OrderCommitActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
