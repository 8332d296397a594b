/*
 * Applies a distance picked in the popup. The row position becomes distanceIndex, which also
 * selects the radius. The popup then closes, paging restarts at 0 and the list reloads without the
 * movement check.
 */
package customer.mainaction;

import android.view.View;
import android.widget.AdapterView;

class DistanceItemClickListener implements AdapterView.OnItemClickListener {

	DistanceItemClickListener(NearbyEateryFragment frag) {
		this.fragment = frag;
	}

	final NearbyEateryFragment fragment;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.distanceText.setText(NearbyEateryFragment.distanceLabels[position].toLowerCase());
		fragment.distanceIndex = position;
		fragment.distancePopup.dismiss();
		fragment.nextPage = 0;
		fragment.loadEateries(false);
	}

}
