/* Stand-in for the Weibo SDK's AuthInfo (no SDK jar is served): keeps the app key (the redirect and scope matter only to the real sign-in page). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private final String appKey;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
