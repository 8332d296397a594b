/*
 * Updates the title arrows from the dish-type strip's last visible position, which it also stores
 * in scrollPosition. The left arrow always gets title_left_d, and both arrows are made visible.
 */
package tt.chi.customer.order;

import android.view.View;

import customer.mainaction.R;

class ScrollArrowUpdater implements Runnable {
	
	final MenuList list;
	ScrollArrowUpdater(MenuList list) {
		this.list = list;
	}
	
	@Override
	public void run() {
		
		list.scrollPosition = list.dishTypeList.getLastVisiblePosition();

		// With 6 types and last visible position 4, 4 < 5 selects title_right_b; at position 5 it
		// selects title_right_d.
		if (list.scrollPosition < list.dishTypeNames.size() - 1) {
			list.titleRightImage.setImageResource(R.drawable.title_right_b);
		}
		else {
			list.titleRightImage.setImageResource(R.drawable.title_right_d);
		}
		
		list.titleLeftImage.setImageResource(R.drawable.title_left_d);		
		list.titleLeftImage.setVisibility(View.VISIBLE);
		list.titleRightImage.setVisibility(View.VISIBLE);
	}
}
