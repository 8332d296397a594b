/*
 * Requests a verification SMS for one phone number away from the main thread, then reports on the
 * main thread whether the request went through. doInBackground delegates to sendSmsCode, which
 * records the outcome in sent. onPostExecute delegates to showSendResult, which reads sent to
 * choose the toast.
 */
package tt.chi.customer.accountbind;

import android.os.AsyncTask;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;

class SendSmsCodeTask extends AsyncTask<Void,Void,Void>{
	private final VerifyBindActivity activity;
	private final String phoneNum;
	private boolean sent;
	
	SendSmsCodeTask(VerifyBindActivity activity, String phoneNum){
		this.activity = activity;
		this.phoneNum = phoneNum;
	}

	protected Void sendSmsCode(Void... params) {
		String templateString = "吃饭饭";
		try {
			// This is a blocking call; an AVException marks the request as failed instead of
			// propagating.
			AVOSCloud.requestSMSCode(phoneNum, templateString, "手机绑定", 10);
			sent = true;
		} catch (AVException e) {
			e.printStackTrace();
			sent = false;
		}
		return null;
	}


	protected void showSendResult(Void result) {
		super.onPostExecute(result);
		if (sent) {
			Toast.makeText(activity, "请求发送成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "请求发送失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return sendSmsCode(arg0);
	}

	@Override
	protected void onPostExecute(Void result) {
		showSendResult(result);
	}
	
}
