/*
 * On any click, calls mainList.showNearbyTab; which view was clicked does not matter.
 */
package customer.mainaction;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final DishMainList mainList;
	
	ActionClickListener(DishMainList mainList) {
		this.mainList = mainList;
	}
	
    @Override
    public void onClick(View v) {
    	mainList.showNearbyTab();
    }
}
