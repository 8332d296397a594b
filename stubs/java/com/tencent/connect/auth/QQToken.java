/* Stand-in for the Tencent QQ SDK's QQToken (no SDK jar is served): the app id, access token, openid and
 * absolute expiry (ms) of a QQ session. */
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {
	private final String appId;
	private String accessToken;
	private String openId;
	private long expireTime;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		try {
			expireTime = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
		} catch (NumberFormatException e) {
			expireTime = 0;
		}
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId) && System.currentTimeMillis() < expireTime;
	}
}
