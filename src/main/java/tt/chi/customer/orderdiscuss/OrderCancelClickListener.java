/*
 * On click, hands control entirely to the cancel activity's returnToMain.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class OrderCancelClickListener implements View.OnClickListener {

	final OrderCancelActivity cancelActivity;
	
	
	OrderCancelClickListener(OrderCancelActivity activity) {
		cancelActivity = activity;
	}

	
	@Override
	public void onClick(View v) {

		cancelActivity.returnToMain();   		
	}
}
