/*
 * Handles the outcome of SMS code verification for one phone number. On success it broadcasts the
 * number, closes the progress dialog and finishes the screen. On failure it closes the dialog,
 * logs the error and shows a short toast while the screen stays open.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;

class VerifyCodeCallback extends AVMobilePhoneVerifyCallback {
	private final VerifyBindActivity activity;
	private final String phoneNum;
	
	VerifyCodeCallback(VerifyBindActivity activity, String phoneNum){
		this.activity = activity;
		this.phoneNum = phoneNum;
	}

	@Override
	public void done(AVException e) {
		if(e == null){
			//发送广播
			Intent broadIntent = new Intent("phoneBindChiFanFan");
			broadIntent.putExtra("phoneNum", phoneNum);
			// setPackage limits delivery of the broadcast to receivers inside this app.
			broadIntent.setPackage(activity.getPackageName());
			activity.sendBroadcast(broadIntent);
			//关闭进度条
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.finish();
		}else{
			//关闭进度条
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			e.printStackTrace();
			Toast.makeText(activity,
					"认证失败", Toast.LENGTH_SHORT).show();
		}
	}

}
