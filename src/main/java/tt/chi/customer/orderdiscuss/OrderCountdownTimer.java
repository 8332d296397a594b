/*
 * Drives the countdown shown while an order waits for confirmation. Each tick writes the remaining
 * time into the wait activity's shared fields and its timeText. On finish, it cancels and clears
 * the activity's timer reference and swaps the waiting layout for the continue layout.
 */
package tt.chi.customer.orderdiscuss;

import android.os.CountDownTimer;
import android.view.View;

class OrderCountdownTimer extends CountDownTimer {

	final OrderWaitConfirmActivity waitActivity;
	
	
	OrderCountdownTimer(OrderWaitConfirmActivity activity, long millisInFuture, long countDownInterval) {
		
		super(millisInFuture, countDownInterval);
		this.waitActivity = activity;
	}


	@Override
	public void onFinish() {

		if (waitActivity.countDownTimer != null) {
    		waitActivity.countDownTimer.cancel();
    		waitActivity.countDownTimer = null;
    	}
		
		waitActivity.continueLayout.setVisibility(View.VISIBLE);		
    	waitActivity.waitLayout.setVisibility(View.GONE);
	}


	@Override
	public void onTick(long millisUntilFinished) {

		waitActivity.waitStartTime = millisUntilFinished / 1000;
    	
    	// Under a minute, seconds are zero-padded, so 7 gives 07秒. From 60 to 3599 the text shows
    	// minutes and seconds: 125 gives 2分:5秒 and 120 gives 2分:00. At 3600 or more the text is
    	// not updated.
    	if (waitActivity.waitStartTime < 60) {
    		
    		waitActivity.timeText.setText((waitActivity.waitStartTime < 10 ? 
    				("0" + waitActivity.waitStartTime ) : waitActivity.waitStartTime) + "秒");
    		
    	} else if (waitActivity.waitStartTime < 3600) {
    		
    		waitActivity.waitEndTime = waitActivity.waitStartTime % 60;
    		waitActivity.lastTickTime = waitActivity.waitStartTime / 60;

    		if (waitActivity.waitEndTime == 0) {    			
    			waitActivity.timeText.setText(
    					(waitActivity.lastTickTime < 10 ? waitActivity.lastTickTime : waitActivity.lastTickTime) + "分" + ":00");				
    		} else {    		
    			waitActivity.timeText.setText(
    					(waitActivity.lastTickTime < 10 ? waitActivity.lastTickTime : waitActivity.lastTickTime) + "分" + ":" +
    					(waitActivity.waitEndTime < 10 ? waitActivity.waitEndTime : waitActivity.waitEndTime) + "秒");
    		}			
    	}
	}
}
