/*
 * Records the phone-binding flow in MysetActivity's pendingAction field and then opens
 * PhoneBindActivity without finishing the settings screen.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.view.View;

class MysetPhoneBindListener implements View.OnClickListener {
	final MysetActivity activity;
	
	MysetPhoneBindListener(MysetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pendingAction = 7;// 标记当前操作为手机绑定
		Intent intent = new Intent(activity, PhoneBindActivity.class);
		activity.startActivity(intent);
	}
}
