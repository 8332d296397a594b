/* Stand-in for the Weibo SDK's UsersAPI (no SDK jar is served): show answers a user JSON for the uid asked for,
 * named after that uid, with no avatar and gender "n". */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI extends AbsOpenAPI {
	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	public void show(long uid, RequestListener listener) {
		String reply;
		try {
			JSONObject user = new JSONObject();
			user.put("id", uid);
			user.put("idstr", String.valueOf(uid));
			user.put("screen_name", "微博用户" + uid);
			user.put("name", "微博用户" + uid);
			user.put("gender", "n");
			user.put("profile_image_url", "");
			user.put("avatar_large", "");
			reply = user.toString();
		} catch (JSONException e) {
			reply = null;
		}
		answer("/2/users/show.json", reply, listener);
	}
}
