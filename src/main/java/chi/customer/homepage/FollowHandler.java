/*
 * Handles the reply to a follow request. A zero code relabels the follow button to the followed
 * text and shows a success toast. A nonzero code shows the server's msg. A failed connection shows
 * a toast and closes the screen.
 */
package chi.customer.homepage;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class FollowHandler implements WebServiceConnect.HttpTaskHandler {
	final MyHomePageActivity activity;
	FollowHandler(MyHomePageActivity a){
		activity = a;
	}

	@Override
	public void taskSuccessful(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.getInt("code") == 0) {
				try {
					// FollowToggleListener compares the button text against this exact label, so
					// changing it here requires the same change there.
					activity.followButton.setText("已关注");
					CommonFun.myToast(activity, "添加关注成功", Toast.LENGTH_SHORT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				CommonFun.myToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void taskFailed(int type) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		activity.finish();
	}
}
