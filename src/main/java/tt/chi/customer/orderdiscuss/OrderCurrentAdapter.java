/*
 * Binds the fragment's current orders to list rows. Each row shows an order number, a nested list
 * of that order's items, and a cancel label. Row data comes from the owner's parallel lists
 * orders, itemLists and statuses, all read by row position, so they must stay the same length. A
 * recycled row keeps its holder and nested adapter and only gets new item data and status.
 */
package tt.chi.customer.orderdiscuss;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;

import customer.mainaction.R;

/**
 * 当前订单列表的 listviewAdapter
 */
class OrderCurrentAdapter extends BaseAdapter {
	final CurrentOrderFragment owner;

    OrderCurrentAdapter(CurrentOrderFragment act){
		owner = act;
	}

    @Override
    public int getCount() {
        return owner.orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the order, so callers read the owner's lists
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder2 itemVH;
		if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(R.layout.order_current_list_item, parent, false);
			itemVH = new ItemViewHolder2(this);

			itemVH.orderNoView = (TextView) convertView.findViewById(R.id.dingdan_num);
			itemVH.subOrderList = (ListView)convertView.findViewById(R.id.listView_currentOrder_second);
			itemVH.cancelView = (TextView) convertView.findViewById(R.id.textView_order_title_cancelOrder);
			// The nested adapter is made once per inflated row and is later rebound through
			// setData when the row is reused for another position.
			itemVH.subAdapter = new OrderItemsAdapter(owner, owner.itemLists.get(position), owner.statuses.get(position));
			itemVH.subOrderList.setAdapter(itemVH.subAdapter);

			convertView.setTag(itemVH);
		} else {
			itemVH = (ItemViewHolder2) convertView.getTag();
			itemVH.subAdapter.setData(owner.itemLists.get(position), owner.statuses.get(position));
			itemVH.subAdapter.notifyDataSetChanged();
		}

		// CancelClickListener reads this tag to pick which order id to cancel.
		itemVH.cancelView.setTag(position);

			try {
				// Row 0 keeps order_no at the top level of its JSON, while later rows (added-dish
				// orders) nest it under an "order" object.
				if (position == 0) {
					itemVH.orderNoView.setText("订单号：#"
							+ owner.orders.get(position).getString("order_no"));
				} else {
					itemVH.orderNoView.setText("加菜订单号：#"
							+ owner.orders.get(position).getJSONObject("order").getString("order_no"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 修改ListView的高度，显示一个完整列表
			owner.fitListViewHeight(itemVH.subOrderList);

			// 状态为 1 的订单可以 取消订单
			if (owner.statuses.get(position) == 1) {
				itemVH.cancelView.setVisibility(View.VISIBLE);
				// A new listener is made on every bind; it carries only the adapter, and the row
				// comes from the tag.
				itemVH.cancelView.setOnClickListener(new CancelClickListener(this));
			} else {
				itemVH.cancelView.setVisibility(View.GONE);
			}

        return convertView;
    }
}
