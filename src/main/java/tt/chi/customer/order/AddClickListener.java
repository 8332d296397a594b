/*
 * Raises a row's portion count by one when its add button is tapped, up to 999. It then posts the
 * dish to the hosting list's handler with what 11 and records the new value in the fragment's
 * counts.
 */
package tt.chi.customer.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class AddClickListener implements View.OnClickListener {
	final MenuAdapter2 adapter;

	AddClickListener(MenuAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CountHolder countHolderTemp = (CountHolder) v.getTag();

		TextView countView = countHolderTemp.countView;
		int realPosition = countHolderTemp.position;// 返回position的值

		int countnum = Integer.parseInt(countView.getText().toString());
		// At 999 the count stays as it is and no message is sent, but counts is still rewritten
		// from the displayed text.
		if (countnum < 999) {
			countnum++;
			countView.setText(countnum + "");
			try {
				String label = ((JSONObject) adapter.fragment.menus.get(realPosition))
						.getString("_id");
				// Each click replaces currentOrder with a new bean. setCount receives the dish's
				// default price and setPosition the new count, so a count of 2 becomes 3.
				adapter.fragment.currentOrder = new OrderItemBean();
				adapter.fragment.currentOrder
						.setLabel(((JSONObject) adapter.fragment.menus.get(realPosition))
								.getString("_id"));
				adapter.fragment.currentOrder.setChecked(true);
				adapter.fragment.currentOrder
						.setCount(((JSONObject) adapter.fragment.menus.get(realPosition))
								.getJSONObject("price").getInt("default"));
				adapter.fragment.currentOrder.setPosition(countnum);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Handler mainHandler = adapter.fragment.menuList.getHandler();
			Message msg = mainHandler.obtainMessage(
					11, adapter.fragment.currentOrder);
			mainHandler.sendMessage(msg);
		}
		adapter.fragment.counts.set(realPosition,
				Integer.parseInt(countView.getText().toString()));
	}
}
