/*
 * Requests an SMS code for the screen's phone number. It then disables the request button and
 * starts a 60-second countdown with one-second ticks, whatever the request's outcome.
 */
package tt.chi.customer.accountbind;

import android.view.View;

import com.avos.avoscloud.AVOSCloud;

class VerifyRequestCodeListener implements View.OnClickListener {
	private final VerifyBindActivity activity;

	VerifyRequestCodeListener(VerifyBindActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		//请求发送验证码到指定手机号
		AVOSCloud.initialize(activity,
				"YOUR_AVOS_APP_ID",
				"YOUR_AVOS_APP_KEY");
		activity.sendSmsCode(activity.phoneNum);
		//倒计时开始
		activity.getCodeButton.setClickable(false);
		new ResendCountDownTimer(activity, 60000, 1000).start();
	}
}
