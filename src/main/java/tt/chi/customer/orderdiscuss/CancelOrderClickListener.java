/*
 * Stops waiting on the order: returns result code 1 with extra cancel=yes to the caller, cancels
 * and clears any running countdown, then finishes the waiting activity.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.view.View;

class CancelOrderClickListener implements View.OnClickListener {

	final OrderWaitConfirmActivity waitActivity;
	
	
	CancelOrderClickListener(OrderWaitConfirmActivity activity) {
		this.waitActivity = activity;
	}

	
	@Override
	public void onClick(View v) {

		Intent it = new Intent();        	
    	it.putExtra("cancel", "yes");
		waitActivity.setResult(1, it);

    	if (waitActivity.countDownTimer != null) {
    		waitActivity.countDownTimer.cancel();
    		waitActivity.countDownTimer = null;
    	}

    	waitActivity.finish();
	}

}
