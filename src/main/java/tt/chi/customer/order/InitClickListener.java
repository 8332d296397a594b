/*
 * Handles the first tap on a row's init button by hiding that button and showing the count and
 * stepper controls. It raises the displayed count by one and posts the dish, marked checked, to
 * the hosting list's handler with what 11. It works like the add listener but without the 999 cap.
 */
package tt.chi.customer.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class InitClickListener implements View.OnClickListener {
	final MenuAdapter2 adapter;

	InitClickListener(MenuAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String orderID;
		CountHolder cHolderInit = (CountHolder) v.getTag();
		TextView countView1 = cHolderInit.countView;
		int realPositionInit = cHolderInit.position;// 返回position的值

		v.setVisibility(View.GONE);
		countView1.setVisibility(View.VISIBLE);
		cHolderInit.addButton.setVisibility(View.VISIBLE);
		cHolderInit.subtractButton.setVisibility(View.VISIBLE);
		// The count is normally 0 here, because the adapter and the subtract listener show this
		// button only at zero, so it becomes 1.
		int countnumInit = Integer.parseInt(countView1.getText().toString());

		countnumInit++;
		countView1.setText(countnumInit + "");
		try {
			orderID = ((JSONObject) adapter.fragment.menus.get(realPositionInit))
					.getString("_id");
			adapter.fragment.currentOrder = new OrderItemBean();
			adapter.fragment.currentOrder.setLabel(orderID);
			adapter.fragment.currentOrder.setChecked(true);
			adapter.fragment.currentOrder
					.setCount(((JSONObject) adapter.fragment.menus.get(realPositionInit))
							.getJSONObject("price").getInt("default"));
			adapter.fragment.currentOrder.setPosition(countnumInit);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The message is sent even when a JSON lookup fails, carrying whatever currentOrder then
		// holds.
		Handler mainHandler = adapter.fragment.menuList.getHandler();
		Message msg = mainHandler.obtainMessage(
				11, adapter.fragment.currentOrder);
		mainHandler.sendMessage(msg);
		adapter.fragment.counts.set(realPositionInit,
				Integer.parseInt(countView1.getText().toString()));
	}
}
