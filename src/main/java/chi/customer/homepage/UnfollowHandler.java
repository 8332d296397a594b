/*
 * Handles the reply to an unfollow request. A zero code sets the follow button back to its follow
 * label and shows a toast. A nonzero code shows the server's msg. A failed connection shows a
 * toast and closes the screen.
 */
package chi.customer.homepage;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class UnfollowHandler implements WebServiceConnectGet.HttpTaskHandler {
	final MyHomePageActivity activity;

	UnfollowHandler(MyHomePageActivity a) {
		activity = a;
	}

	@Override
	public void taskSuccessful(String s) {
		try {
			JSONObject json = new JSONObject(s);

			if (json.getInt("code") == 0) {
				try {
					// Any label other than the followed text makes FollowToggleListener call
					// followUser on the next click.
					activity.followButton.setText("+  关注");
					CommonFun.myToast(activity, "取消成功", Toast.LENGTH_SHORT);
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
			else {
				CommonFun.myToast(activity, json.getString("msg"), Toast.LENGTH_LONG);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void taskFailed(int type) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		activity.finish();
	}
}
