/*
 * Moves the percentage pager to page 1, the eatery list, when its tab is clicked; a page change
 * then updates the header.
 */
package tt.chi.customer.jifen;

import android.view.View;

class MyPercentageEateryTabListener implements View.OnClickListener {

	final MyPercentageActivity activity;

	MyPercentageEateryTabListener(MyPercentageActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
