/*
 * Handles the reply to MyHomeFragment's news feed check. A nonzero code shows the server message
 * as a toast. Data true sets the news icon, and data false hands over to checkNotices, whose reply
 * picks the icon. Network failures are ignored, leaving the icon unchanged.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class NewsFeedCheckHandler implements WebServiceConnectGet.HttpTaskHandler {

	final MyHomeFragment owner;

	NewsFeedCheckHandler(MyHomeFragment obj) {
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
				this.owner.checkNotices();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
