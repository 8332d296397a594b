/*
 * Receives the Weibo follower list, keeps a simplified copy in weiboUserInfo, collects each user's
 * id into weiboUids and asks the server which of them are registered, using mode 1. With no
 * followers it goes straight to reading phone contacts through message 3. A Weibo error shows a
 * token-expired toast, clears the saved token and also moves on with message 3.
 */
package tt.chi.customer.friend;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class WeiboFriendListener implements RequestListener {
	final FindfriendActivity activity;
	WeiboFriendListener(final FindfriendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onComplete(final String response) {
		// An empty response starts no further step and posts no message.
		if (!TextUtils.isEmpty(response)) {
			LogUtil.i("weiboUserInfo", response);
			try {
				JSONObject jObject = new JSONObject(response);
				activity.weiboUserInfo = activity.simplifyUsers(jObject.getJSONArray("users"));
				if (activity.weiboUserInfo.length() > 0) {
					for (int i = 0; i < activity.weiboUserInfo.length(); i++) {
						JSONObject itemData = (JSONObject) activity.weiboUserInfo.get(i);
						String uid = itemData.getString("id");
						activity.weiboUids.put(uid);
					}
					// Called once, after every id has been added, so the query covers the whole
					// follower list.
					activity.queryRegisteredFriends(1);
				} else {
					Message msg = activity.handler.obtainMessage();
					msg.what = 3;
					activity.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onWeiboException(final WeiboException e) {
		CommonFun.myToast(activity, activity.getString(R.string.str_weibo_token_expire), Toast.LENGTH_LONG);
		AccessTokenKeeper.clear(activity);
		Message msg = activity.handler.obtainMessage();
		msg.what = 3;
		activity.handler.sendMessage(msg);
	}

}
