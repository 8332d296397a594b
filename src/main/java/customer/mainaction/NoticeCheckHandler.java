/*
 * Handles the reply to MyHomeFragment's notices check, the second step after the news feed check
 * finds nothing new. A nonzero code shows the server message as a toast and leaves the icon
 * unchanged. Otherwise data true shows the news icon and false the no-news icon. Network failures
 * are ignored.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class NoticeCheckHandler implements WebServiceConnectGet.HttpTaskHandler {

	final MyHomeFragment owner;

	NoticeCheckHandler(MyHomeFragment obj) {
		this.owner = obj;
	}

	@Override
	public void taskFailed(int taskStatus) {
	}

	@Override
	public void taskSuccessful(String result) {
		try {
			JSONObject jobjret = new JSONObject(result);
			if (jobjret.getInt("code") != 0) {
				CommonFun.myToast(this.owner.getActivity(), jobjret.getString("msg"), Toast.LENGTH_SHORT);
				return;
			}

			if (jobjret.getBoolean("data")) {
				this.owner.messageIcon.setImageResource(R.drawable.personal_news);
			} else {
				this.owner.messageIcon.setImageResource(R.drawable.personal_nonews);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
