/* Stand-in for the Weibo SDK's WebpageObject (no SDK jar is served): a web page share with a thumbnail kept as
 * JPEG bytes; checkArgs tells whether it has an id, an action URL and a thumbnail. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;
	public byte[] thumbData;

	public void setThumbImage(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			thumbData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	public boolean checkArgs() {
		return !TextUtils.isEmpty(identify) && !TextUtils.isEmpty(actionUrl) && thumbData != null;
	}
}
