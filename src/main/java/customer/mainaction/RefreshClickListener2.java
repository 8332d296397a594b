/*
 * On any click, calls mainList.showFaxianTab; the clicked view itself is ignored.
 */
package customer.mainaction;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
	final DishMainList mainList;
	
	RefreshClickListener2(DishMainList mainList) {
		this.mainList = mainList;
	}
	
    public void onClick(View v) {
    	mainList.showFaxianTab();
    }
}
