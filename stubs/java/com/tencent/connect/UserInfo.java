/* Stand-in for the Tencent QQ SDK's UserInfo (no SDK jar is served): getUserInfo answers on the main thread with
 * a profile named after the session's openid (no avatar; gender 男/女 from the openid), or a token error when the
 * session is not valid. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		JSONObject profile = null;
		if (token != null && token.isSessionValid()) {
			String openId = token.getOpenId();
			try {
				profile = new JSONObject();
				profile.put("ret", 0);
				profile.put("msg", "");
				profile.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 6)));
				profile.put("gender", (openId.hashCode() & 1) == 0 ? "男" : "女");
				profile.put("figureurl_qq_1", "");
				profile.put("figureurl_qq_2", "");
			} catch (JSONException e) {
				profile = null;
			}
		}
		final JSONObject answer = profile;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onError(new UiError(100030, "token invalid", "the QQ session is not valid"));
				}
			}
		});
	}
}
