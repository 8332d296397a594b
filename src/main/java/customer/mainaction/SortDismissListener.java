/*
 * Turns the sort header's arrow back with the fragment's rotateClose animation whenever the sort
 * popup closes.
 */
package customer.mainaction;

import android.widget.PopupWindow;

class SortDismissListener implements PopupWindow.OnDismissListener {

	SortDismissListener(NearbyEateryFragment frag) {
		this.fragment = frag;
	}

	final NearbyEateryFragment fragment;

	@Override
	public void onDismiss() {
		fragment.sortIcon.startAnimation(fragment.rotateClose);
	}

}
