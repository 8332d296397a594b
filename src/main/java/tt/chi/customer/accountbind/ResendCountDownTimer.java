/*
 * Drives the resend-code button on the verification screen. Each tick shows the whole seconds
 * left; on finish the text resets and the button becomes clickable again.
 */
package tt.chi.customer.accountbind;

import android.os.CountDownTimer;

class ResendCountDownTimer extends CountDownTimer {
	private final VerifyBindActivity activity;
	
	public ResendCountDownTimer(VerifyBindActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.getCodeButton.setText("重新获取验证码");
		activity.getCodeButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division, so 59500 ms shows 59.
		String timeString = "重新获取验证码（"+ millisUntilFinished / 1000L+"）";
		activity.getCodeButton.setText(timeString);
	}
}
