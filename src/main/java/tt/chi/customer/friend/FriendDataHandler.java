/*
 * Takes the server's list of registered friends for one source: loadMode 1 is the Weibo query, any
 * other value the phone one. Weibo data goes to weiboSnsInfo and queues messages 3 then 4, so
 * contacts are read next while the dialog stays up. Phone data goes to phoneSnsInfo, queues
 * message 4 and closes the dialog, which error codes and parse failures also close.
 */
package tt.chi.customer.friend;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class FriendDataHandler implements WebServiceConnect.HttpTaskHandler {
	final FindfriendActivity activity;
	final int loadMode;
	FriendDataHandler(final FindfriendActivity activity, final int loadMode) {
		this.activity = activity;
		this.loadMode = loadMode;
	}
	@Override
	public void taskFailed(final int exception) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		
		activity.progressDialog = null;
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
	}
	@Override
	public void taskSuccessful(final String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.optInt("code") == 0) {
				if (loadMode == 1) {
					activity.weiboSnsInfo = jObject.optJSONArray("data");
					Message msg = activity.handler.obtainMessage();
					// Message 3 is queued before 4, so phone contacts are read before the follow
					// flags are refreshed.
					msg.what = 3;
					activity.handler.sendMessage(msg);
					Message fmsg = activity.handler.obtainMessage();
					fmsg.what = 4;
					activity.handler.sendMessage(fmsg);
				} else {
					activity.phoneSnsInfo = jObject.optJSONArray("data");
					Message msg = activity.handler.obtainMessage();
					msg.what = 4;
					activity.handler.sendMessage(msg);
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
					
					activity.progressDialog = null;
				}
			} else {
				String message = jObject.getString("msg");
				CommonFun.myToast(activity, message, Toast.LENGTH_LONG);
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				
				activity.progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			
			activity.progressDialog = null;
		}
		
	}
}
