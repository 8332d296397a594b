/*
 * Opens a dish's detail module by broadcasting an intent with action tt.chi.customer.mainactivity,
 * carrying the dish _id, the fragment's eateryId and module dishMain.
 */
package tt.chi.customer.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class DishClickListener implements View.OnClickListener {
	final MenuAdapter2 adapter;

	DishClickListener(MenuAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The row container's tag is its list position, which the adapter resets on every bind.
		int dishPosition = (Integer) v.getTag();
		Intent sendIntent = new Intent();
		Bundle dataBundle = new Bundle();
		try {
			dataBundle.putString("dish_id", ((JSONObject) adapter.fragment.menus
					.get(dishPosition)).getString("_id"));
			dataBundle.putString("eatery_id", adapter.fragment.eateryId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The broadcast is sent even if the _id lookup failed, in which case it carries neither
		// dish_id nor eatery_id.
		dataBundle.putString("module", "dishMain");
		sendIntent.putExtras(dataBundle);
		sendIntent.setAction("tt.chi.customer.mainactivity");
		adapter.fragment.getActivity().sendBroadcast(sendIntent);
	}

}
