/*
 * Handles the reply to the account-binding status query for FindfriendActivity. On code 0 it marks
 * each bound provider in the app object and posts message 2, which makes the activity's handler
 * load Weibo followers. Other codes show the server's msg, and a network failure shows a fixed
 * error toast and clears the progress dialog.
 */
package tt.chi.customer.friend;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class BindStatusHandler implements WebServiceConnectGet.HttpTaskHandler {
	final FindfriendActivity activity;
	BindStatusHandler(final FindfriendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void taskFailed(final int exception) {
		// On a network failure the shared dialog is dismissed and set to null, so the next request
		// can open a new one.
		Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		
		activity.progressDialog = null;
	}
	@Override
	public void taskSuccessful(final String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.optInt("code") == 0) {
				JSONArray bindData = jObject.getJSONArray("data");
				if (bindData != null && bindData.length() > 0) {
					for (int i = 0; i < bindData.length(); i++) {
						JSONObject itemData = bindData.optJSONObject(i);
						String provider = itemData.optString("provider", "");
						String bindUid = itemData.optString("uid", "");
						// Unknown providers are skipped. weibo stores only the flag, while qq and
						// wechat also store the uid, and mobile stores the uid as the phone
						// number.
						switch (provider) {
						case "weibo":
							activity.app.setWeiboBind(true);
							break;
						case "qq":
							activity.app.setQqBind(true);
							activity.app.setQqUid(bindUid);
							break;
						case "wechat":
							activity.app.setWeixinBind(true);
							activity.app.setWeixinUid(bindUid);
							break;
						case "mobile":
							activity.app.setPhoneBind(true);
							activity.app.setPhoneNum(bindUid);
							break;
						}
					}
				}
				// Sent even when data is an empty array, so the next step still runs for users
				// with no bindings.
				Message msg = activity.handler.obtainMessage();
				msg.what = 2;
				activity.handler.sendMessage(msg);
			} else {
				String message = jObject.getString("msg");
				CommonFun.myToast(activity, message, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
