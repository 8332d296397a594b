/* Stand-in for the Weibo SDK's LogoutAPI (no SDK jar is served): logout answers {"result":"true"}. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI extends AbsOpenAPI {
	public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	public void logout(RequestListener listener) {
		answer("/2/account/end_session.json", "{\"result\":\"true\"}", listener);
	}
}
