/* Stand-in for the Weibo SDK's StatusesAPI (no SDK jar is served): upload answers the posted status JSON
 * (created_at first, then id, text and the poster's uid). */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class StatusesAPI extends AbsOpenAPI {
	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * The bitmap, lat and lon are ignored here; the SDK posts them with the status.
	 */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		String created = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
		String uid = mAccessToken == null ? "" : mAccessToken.getUid();
		String reply = "{\"created_at\":" + JSONObject.quote(created)
				+ ",\"id\":" + System.currentTimeMillis()
				+ ",\"text\":" + JSONObject.quote(content)
				+ ",\"user\":{\"idstr\":" + JSONObject.quote(uid) + "}}";
		answer("/2/statuses/upload.json", reply, listener);
	}
}
