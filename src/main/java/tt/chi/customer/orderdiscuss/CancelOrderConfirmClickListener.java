/*
 * Returns result code 1 with cancel set to yes, cancels and drops any running countdown timer, and
 * finishes the waiting activity, the same steps as the plain cancel click.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.view.View;

class CancelOrderConfirmClickListener implements View.OnClickListener {

	final OrderWaitConfirmActivity waitActivity;
	
	
	CancelOrderConfirmClickListener(OrderWaitConfirmActivity activity) {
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
