/*
 * When an item's photo view is tapped, reads the row position from its tag and stores that item's
 * dish id on the fragment. It then opens the photo popup with dish, order and position, using
 * request code 2.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class OrderItemPhotoClickListener implements View.OnClickListener {
	final OrderItemsAdapter adapter;

	OrderItemPhotoClickListener(OrderItemsAdapter itemsAdapter) {
		adapter = itemsAdapter;
	}

	public void onClick(View v) {
		int position = (Integer) v.getTag();
		try {
			JSONObject curItem = adapter.items.getJSONObject(position);
			// If this lookup throws, extraText keeps its earlier value, which is sent as the dish.
			adapter.owner.extraText = curItem.getString("dish_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(adapter.owner.getActivity(), DishAddPhoto_pop.class);
		intent.putExtra("dish", adapter.owner.extraText);
		intent.putExtra("order", adapter.owner.orderId);
		intent.putExtra("pos", position);
		adapter.owner.startActivityForResult(intent, 2);
	}
}
