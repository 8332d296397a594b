/*
 * Moves the percentage pager to page 0, the user list, when its tab is clicked; a page change then
 * updates the header.
 */
package tt.chi.customer.jifen;

import android.view.View;

class MyPercentageUserTabListener implements View.OnClickListener {

	final MyPercentageActivity activity;

	MyPercentageUserTabListener(MyPercentageActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
	}
}
