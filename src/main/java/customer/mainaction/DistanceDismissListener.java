/*
 * Turns the distance header's arrow back with the fragment's rotateClose animation whenever the
 * distance popup closes, however it was dismissed.
 */
package customer.mainaction;

import android.widget.PopupWindow;

class DistanceDismissListener implements PopupWindow.OnDismissListener {

	DistanceDismissListener(NearbyEateryFragment frag) {
		this.fragment = frag;
	}

	final NearbyEateryFragment fragment;

	@Override
	public void onDismiss() {
		fragment.distanceIcon.startAnimation(fragment.rotateClose);
	}

}
