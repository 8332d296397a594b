/* Stand-in for the Tencent QQ SDK's Tencent (no SDK jar is served): QQ counts as installed; login answers the
 * listener directly on the main thread with {access_token, expires_in, openid} for an openid generated once per
 * process and a fresh token built from the app id; the session is what setAccessToken/setOpenId give it;
 * shareToQQ and shareToQzone answer success ({"ret":0}) on the main thread. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String deviceOpenId;
	private final String appId;
	private QQToken token;

	private Tencent(String appId) {
		this.appId = appId;
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSupportSSOLogin(Activity activity) {
		// Always true in this stub; the QQ SDK checks whether the installed QQ can sign in.
		return true;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		// No QQ or web login screen is shown and the scope is ignored; the listener gets success
		// at once.
		JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("openid", openId());
			answer.put("access_token", (Integer.toHexString(String.valueOf(appId).hashCode())
					+ UUID.randomUUID().toString().replace("-", "")).toUpperCase(Locale.US));
			answer.put("expires_in", String.valueOf(90L * 24 * 3600));
		} catch (JSONException e) {
			answer = null;
		}
		post(listener, answer);
	}

	public void logout(Context context) {
		token = new QQToken(appId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public String getAccessToken() {
		return token.getAccessToken();
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public long getExpiresIn() {
		return token.getExpireTime();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		// The params are ignored and no QQ share screen opens; the listener always gets success.
		post(listener, shareAnswer());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		post(listener, shareAnswer());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static synchronized String openId() {
		if (deviceOpenId == null) {
			deviceOpenId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
		}
		return deviceOpenId;
	}

	private static JSONObject shareAnswer() {
		JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
		} catch (JSONException e) {
			return null;
		}
		return answer;
	}

	private static void post(final IUiListener listener, final JSONObject answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
	}
}
