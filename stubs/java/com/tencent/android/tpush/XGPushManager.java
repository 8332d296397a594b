// Stand-in for the XG push SDK: push registration and tags. There is no push server; the state
// (account, token, tags) stays in static fields that tests read.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
	private static final Set<String> tags = new LinkedHashSet<String>();
	private static String account;
	private static String token;

	/**
	 * Registers the device for the account and answers onSuccess(token, 0) on the main thread,
	 * with a token generated for this registration.
	 */
	public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
		final String newToken;
		synchronized (XGPushManager.class) {
			XGPushManager.account = account;
			token = UUID.randomUUID().toString().replace("-", "");
			newToken = token;
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(newToken, 0);
				}
			});
		}
	}

	/** Unregisters the device: it then has no account, token nor tags. */
	public static synchronized void unregisterPush(Context context) {
		account = null;
		token = null;
		tags.clear();
	}

	public static synchronized void setTag(Context context, String tagName) {
		if (tagName != null) {
			tags.add(tagName);
		}
	}

	public static synchronized void deleteTag(Context context, String tagName) {
		tags.remove(tagName);
	}

	/** Test hook: the tags the device carries now (a copy). */
	public static synchronized Set<String> getTags() {
		return new LinkedHashSet<String>(tags);
	}

	/** Test hook: the account of the current registration, or null. */
	public static synchronized String getAccount() {
		return account;
	}

	/** Test hook: the token of the current registration, or null. */
	public static synchronized String getToken() {
		return token;
	}

	/** Test hook: forgets registration and tags. */
	public static synchronized void reset() {
		account = null;
		token = null;
		tags.clear();
	}
}
