/* Stand-in for the Weibo SDK's SsoHandler (no SDK jar is served): every authorize call is answered on the main
 * thread with a token Bundle for a uid generated once per process and a fresh token built from the app key. The
 * Weibo client counts as installed, so no activity is started and authorizeCallBack has nothing to finish. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.security.SecureRandom;
import java.util.UUID;

public class SsoHandler {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static String deviceUid;
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		// The activity is ignored in this stub; the SDK starts the sign-in from it.
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		answer(listener);
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		answer(listener);
	}

	/**
	 * Answered like the other calls here, with no web sign-in page as the SDK shows.
	 */
	public void authorizeWeb(WeiboAuthListener listener) {
		answer(listener);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private static synchronized String uid() {
		if (deviceUid == null) {
			deviceUid = String.valueOf(1000000000L + (RANDOM.nextLong() >>> 1) % 8999999999L);
		}
		return deviceUid;
	}

	private static String newToken(String appKey) {
		return "2.00" + Integer.toHexString(String.valueOf(appKey).hashCode())
				+ UUID.randomUUID().toString().replace("-", "");
	}

	private void answer(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", uid());
		values.putString("access_token", newToken(authInfo.getAppKey()));
		values.putString("refresh_token", newToken(authInfo.getAppKey()));
		values.putString("expires_in", String.valueOf(30L * 24 * 3600));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
