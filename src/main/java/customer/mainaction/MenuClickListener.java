/*
 * On any click, calls mainList.showPointsTab; the clicked view is ignored.
 */
package customer.mainaction;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final DishMainList mainList;
	
	MenuClickListener(DishMainList mainList) {
		this.mainList = mainList;
	}
	
	@Override
	public void onClick(View v) {
		mainList.showPointsTab();
	}
}
