/*
 * Lowers a row's portion count when its subtract button is tapped and posts the dish, marked
 * unchecked, to the hosting list's handler with what 11. At zero the row falls back to showing
 * only the init button.
 */
package tt.chi.customer.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class SubtractClickListener implements View.OnClickListener {
	final MenuAdapter2 adapter;

	SubtractClickListener(MenuAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CountHolder cHolderTemp = (CountHolder) v.getTag();
		TextView countView = cHolderTemp.countView;
		int reaPosition = cHolderTemp.position;// 返回position的值

		int countnumTemp = Integer.parseInt(countView.getText().toString());
		String orderID;
		// A count already at 0 sends nothing, though counts is still rewritten from the text.
		if (countnumTemp > 0) {
			countnumTemp--;
			// For example, 1 drops to 0, so this button, the count and the add button are hidden
			// and init is shown again.
			if (countnumTemp == 0) {
				v.setVisibility(View.GONE);
				countView.setVisibility(View.GONE);
				cHolderTemp.addButton.setVisibility(View.GONE);
				cHolderTemp.initButton.setVisibility(View.VISIBLE);
			}
			countView.setText(countnumTemp + "");
			try {
				orderID = ((JSONObject) adapter.fragment.menus.get(reaPosition))
						.getString("_id");
				adapter.fragment.currentOrder = new OrderItemBean();
				adapter.fragment.currentOrder.setLabel(orderID);
				adapter.fragment.currentOrder.setChecked(false);
				adapter.fragment.currentOrder
						.setCount(((JSONObject) adapter.fragment.menus.get(reaPosition))
								.getJSONObject("price").getInt("default"));
				// setPosition takes the new count, and setCount takes the dish's default price.
				adapter.fragment.currentOrder.setPosition(countnumTemp);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Handler mainHandler = adapter.fragment.menuList.getHandler();
			Message msg = mainHandler.obtainMessage(
					11, adapter.fragment.currentOrder);
			mainHandler.sendMessage(msg);
		}
		adapter.fragment.counts.set(reaPosition,
				Integer.parseInt(countView.getText().toString()));// 减一
	}
}
