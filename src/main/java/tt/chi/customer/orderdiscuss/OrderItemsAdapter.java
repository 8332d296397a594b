/*
 * Renders a JSON array of order items as rows showing name, price converted from fen to yuan,
 * portion count and a photo button. Rows are inflated once, and their views are cached in an
 * ItemViewHolder on the row tag. The photo icon shows whether a photo is stored for this order and
 * dish, and tapping it opens the photo popup.
 */
package tt.chi.customer.orderdiscuss;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

class OrderItemsAdapter extends BaseAdapter {
	JSONArray items;
	/**
	 * Cached from the array length when built or passed to setData; items added to the array later
	 * are not counted until setData runs again.
	 */
	int count;
	final CurrentOrderFragment owner;
	/**
	 * Mode 1 hides each row's photo button; any other value shows it.
	 */
	int displayMode;

	public OrderItemsAdapter(CurrentOrderFragment fragment,
			JSONArray jsonArray, int mode) {
		owner = fragment;
		items = jsonArray;
		count = items.length();
		displayMode = mode;
	}

	public void setData(JSONArray jsonArray, int mode) {
		items = jsonArray;
		count = items.length();
		displayMode = mode;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Returns the position itself, not the JSON item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		JSONObject curItem;
		String dishId = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(
					R.layout.ordercurrent_list_content, parent, false);
			holder = new ItemViewHolder(this);

			holder.photoView = (ImageView) convertView
					.findViewById(R.id.order_photo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.dish_name);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.orderform_dish_money);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.orderform_number);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Recycled rows may show a different item, so the position tag is reset on every bind for
		// the click listener to read.
		holder.photoView.setTag(position);
		if (displayMode != 1) {
			holder.photoView.setVisibility(View.VISIBLE);
		} else {
			holder.photoView.setVisibility(View.GONE);
		}

		try {
			curItem = items.getJSONObject(position);

			String dishName = curItem.getString("name");
			dishId = curItem.getString("dish_id");
			int portionNum = curItem.getInt("portions");
			holder.numberView.setText(" x " + portionNum);
			String dishPrice = curItem.getString("price");
			holder.nameView.setText(dishName);
			holder.moneyView.setText(CommonFun.fromFenToYuan(dishPrice));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// dishId stays null when parsing threw before dish_id was read, and the stored-photo
		// lookup then runs with a null dish.
		if (CommonFun.getTakePhotos(owner.context, owner.orderId, dishId) == null) {
			holder.photoView.setImageResource(R.drawable.orderform_photo);
		} else {
			holder.photoView.setImageResource(R.drawable.orderform_photo_succeed);
		}

		holder.photoView.setOnClickListener(new OrderItemPhotoClickListener(this));

		return convertView;
	}
}
