/*
 * Closes the cancel-confirmation activity on click, without cancelling the order and without
 * setting a result.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class CancelDialogCloseListener implements View.OnClickListener {
	
	final OrderWhetherCancelActivity cancelActivity;
	
	
	CancelDialogCloseListener(OrderWhetherCancelActivity activity) {
		this.cancelActivity = activity;
	}
	
	@Override	
	public void onClick(View v) {		
		cancelActivity.finish();		
	}
}
