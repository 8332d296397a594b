/*
 * Updates FindfriendActivity's account JSON arrays from broadcasts, choosing the work by action
 * string. A follow-change broadcast marks the listed uids as followed and then posts message 4 to
 * the activity's handler. A count-change broadcast replaces the arrays from JSON strings. The
 * phone action and any other action do nothing.
 */
package tt.chi.customer.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

class SnsAccountReceiver extends BroadcastReceiver {
	final FindfriendActivity activity;
	SnsAccountReceiver(FindfriendActivity activity1) {
		super();
		activity = activity1;
	}

	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (intent.getAction()) {
		case "tt.chi.customer.weibosnsaccount.change":
			// Each uid in the list sets follow to true on the first weiboSnsInfo entry with that
			// uid. Unmatched uids are ignored.
			ArrayList follows = (ArrayList) bundle.getSerializable("snsinfo");
			if (follows != null) {
				int followNums = follows.size();
				for (int i = 0; i < followNums; i++) {
					String uid = (String) follows.get(i);
					int userNums = activity.weiboSnsInfo.length();
					for (int j = 0; j < userNums; j++) {
						if (uid.equals(activity.weiboSnsInfo.optJSONObject(j).optString("uid"))) {
							try {
								activity.weiboSnsInfo.optJSONObject(j).put("follow", true);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
					}
				}
			}
			// The message is sent even when the snsinfo list is null, so the handler runs after
			// every follow-change broadcast.
			Message msg = activity.handler.obtainMessage();
			msg.what = 4;
			activity.handler.sendMessage(msg);
			break;
		case "tt.chi.customer.weibosnsaccount.num_changed":
			try {
				String userInfos = bundle.getString("weiboUserInfo");
				// An array is replaced only when its string is present. If the second string fails
				// to parse, the first array has already been replaced.
				if (userInfos != null)
					activity.weiboUserInfo = new JSONArray(userInfos);
				userInfos = bundle.getString("weiboSnsInfo");
				if (userInfos != null)
					activity.weiboSnsInfo = new JSONArray(userInfos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "tt.chi.customer.phonesnsaccount.change":
			break;
		default:
			break;
		}
	}
}
