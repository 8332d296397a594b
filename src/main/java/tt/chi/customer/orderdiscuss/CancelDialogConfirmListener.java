/*
 * On click, asks the cancel activity to cancel the order, but only once its orderId is set;
 * otherwise the click does nothing.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class CancelDialogConfirmListener implements View.OnClickListener {
	
	final OrderWhetherCancelActivity cancelActivity;
	
	
	CancelDialogConfirmListener(OrderWhetherCancelActivity activity) {
		this.cancelActivity = activity;
	}
	
	@Override	
	public void onClick(View v) {
		
		if (cancelActivity.orderId != null) {			
			cancelActivity.cancelOrder();
		}
		
	}	
}
