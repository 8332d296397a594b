/*
 * Keeps waiting on the order: returns result code 1 with cancel=no and finishes, leaving the
 * countdown timer alone.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.view.View;

class KeepOrderClickListener implements View.OnClickListener {

	final OrderWaitConfirmActivity waitActivity;
	
	
	KeepOrderClickListener(OrderWaitConfirmActivity activity) {
		this.waitActivity = activity;
	}

	
	@Override
	public void onClick(View v) {

		Intent it = new Intent();        	
    	it.putExtra("cancel", "no");
		waitActivity.setResult(1, it);        	
		waitActivity.finish();
	}
}
