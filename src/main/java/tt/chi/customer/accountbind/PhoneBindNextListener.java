/*
 * Checks the phone number typed on the binding screen and, if it is valid, moves on to the
 * code-verification screen.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.regex.Matcher;

class PhoneBindNextListener implements View.OnClickListener {
	private final PhoneBindActivity activity;
	
	PhoneBindNextListener(PhoneBindActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Dashes come from PhoneNumberFormatWatcher, so they are stripped before the full-string
		// pattern match; for example, 138-1234-5678 becomes 13812345678.
		String phoneNum = activity.phoneInput.getText().toString().replaceAll("-", "");		
		// 使用采用规则判断手机号输入是否合法
		Matcher m = activity.phonePattern.matcher(phoneNum);
		if(m.matches()){
			activity.phoneValid = true;
		}else{
			activity.phoneValid = false;
		}
		if(activity.phoneValid){
			Intent intent = new Intent(activity, VerifyBindActivity.class);
			intent.putExtra("phoneNum", phoneNum);
			activity.startActivity(intent);
			// Because this screen finishes here, going back from the verification screen skips it.
			activity.finish();
		}else{
			Toast.makeText(activity,
					"非法手机号码", Toast.LENGTH_SHORT).show();			
		}		
	}

}
