/* Stand-in for the Weibo SDK's Utility (no SDK jar is served): a random GUID, and the query and fragment
 * parameters of a URI as a Bundle. */
package com.sina.weibo.sdk.utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static Bundle parseUri(String uri) {
		Bundle values = new Bundle();
		if (uri == null) {
			return values;
		}
		int start = uri.indexOf('?');
		if (start < 0) {
			start = uri.indexOf('#');
		}
		if (start < 0) {
			return values;
		}
		for (String pair : uri.substring(start + 1).split("[&#]")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				values.putString(pair.substring(0, eq), pair.substring(eq + 1));
			} catch (IllegalArgumentException e) {
				values.putString(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return values;
	}
}
