/*
 * On click, swaps the continue layout for the waiting layout and calls startCountdown only while
 * countDownTimer is null.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class ToggleWaitingViewListener implements View.OnClickListener {
	
	final OrderWaitConfirmActivity waitActivity;
	
	
	ToggleWaitingViewListener(OrderWaitConfirmActivity activity) {
		this.waitActivity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		
		waitActivity.continueLayout.setVisibility(View.GONE);		
    	waitActivity.waitLayout.setVisibility(View.VISIBLE);
    	
    	if (waitActivity.countDownTimer == null) {
    		waitActivity.startCountdown();
    	}
	}
}
