/* Stand-in base of the Weibo SDK's open-API classes (no SDK jar is served): holds the app key and token and
 * answers a listener on the main thread, with an invalid_access_token error when the token is not valid. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public abstract class AbsOpenAPI {
	protected final Context mContext;
	protected final String mAppKey;
	protected final Oauth2AccessToken mAccessToken;

	protected AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mContext = context;
		mAppKey = appKey;
		mAccessToken = accessToken;
	}

	/** Posts the answer to the listener on the main thread; a null reply means the token was refused. */
	protected void answer(final String path, final String reply, final RequestListener listener) {
		final boolean valid = reply != null && mAccessToken != null && mAccessToken.isSessionValid();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (valid) {
					listener.onComplete(reply);
				} else {
					listener.onWeiboException(new WeiboException("{\"error\":\"invalid_access_token\",\"error_code\":21332,\"request\":"
							+ JSONObject.quote(path) + "}"));
				}
			}
		});
	}
}
