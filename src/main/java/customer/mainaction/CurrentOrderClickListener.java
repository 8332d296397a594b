/*
 * When logged out, or when CommonFun.checkCurOrder returns 0, a click shows the order tab.
 * Otherwise it opens the order page with "cur".
 */
package customer.mainaction;

import android.view.View;

import tt.chi.customer.commonfunction.CommonFun;

class CurrentOrderClickListener implements View.OnClickListener {
	final DishMainList mainList;
	
	CurrentOrderClickListener(DishMainList mainList) {
		this.mainList = mainList;
	}
	
	@Override
	public void onClick(View v) {
		if (!DishMainList.app.getIsLogin()) {
			mainList.showOrderTab();
		} else {
			if (CommonFun.checkCurOrder(DishMainList.app) != 0) {
				DishMainList.openOrderPage(mainList, "cur");
			} 
			else {
				mainList.showOrderTab();
			}
		}
	}
}
