/*
 * Opens DishEateryActivity for a tapped eatery row. The row's tag gives a position in the
 * fragment's eateries list, and the _id of the entry at that position is passed as the eatery_id
 * extra.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class NearbyEateryClickListener implements View.OnClickListener {

	NearbyEateryClickListener(NearbyEateryFragment frag) {
		this.fragment = frag;
	}

	final NearbyEateryFragment fragment;

	@Override
	public void onClick(View view) {
		// the tag holds the eatery's position in the list
		int eateryId = (Integer) view.getTag();
		Intent i = new Intent(fragment.getActivity(), DishEateryActivity.class);
		String eid = ((JSONObject) fragment.eateries.get(eateryId)).optString("_id");
		i.putExtra("eatery_id", eid);
		fragment.startActivity(i);
	}
}
