// Stand-in for the AVOS (LeanCloud) SDK, SMS verification only: a "sent" code is a generated
// 6-digit code kept per phone number (readable by tests), and verification checks against it.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AVOSCloud {
	private static final int INVALID_PHONE = 127;
	private static final int INVALID_CODE = 603;

	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Map<String, Long> expiries = new HashMap<String, Long>();

	/**
	 * Does nothing in this stub, whereas the LeanCloud SDK's initialize sets up the app id and key
	 * that later calls use.
	 */
	public static void initialize(Context context, String applicationId, String clientKey) {
	}

	/** "Sends" a new code to the phone: the code is kept for ttlMinutes. */
	public static void requestSMSCode(String phone, String appName, String operation, int ttlMinutes)
			throws AVException {
		if (phone == null || phone.trim().length() == 0) {
			throw new AVException(INVALID_PHONE, "Invalid mobile phone number.");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (codes) {
			codes.put(phone, code);
			expiries.put(phone, System.currentTimeMillis() + ttlMinutes * 60000L);
		}
	}

	/**
	 * Checks the code against the one sent to the phone and answers on the main thread: done(null)
	 * when it matches (the code is then used up), else done(AVException).
	 */
	public static void verifySMSCodeInBackground(String code, String mobilePhoneNumber,
			final AVMobilePhoneVerifyCallback callback) {
		boolean ok = false;
		synchronized (codes) {
			String sent = codes.get(mobilePhoneNumber);
			Long expiry = expiries.get(mobilePhoneNumber);
			if (sent != null && sent.equals(code) && expiry != null
					&& expiry.longValue() >= System.currentTimeMillis()) {
				codes.remove(mobilePhoneNumber);
				expiries.remove(mobilePhoneNumber);
				ok = true;
			}
		}
		final AVException error = ok ? null : new AVException(INVALID_CODE, "Invalid SMS code.");
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.done(error);
				}
			});
		}
	}

	/** Test hook: the code last sent to the phone and not yet used, or null. */
	public static String getSentCode(String phone) {
		synchronized (codes) {
			return codes.get(phone);
		}
	}

	/** Test hook: forgets every sent code. */
	public static void reset() {
		synchronized (codes) {
			codes.clear();
			expiries.clear();
		}
	}
}
