/* Stand-in for Baidu's map SDK initialiser: there is no native map engine to start, so initialize() only notes that it was called. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static volatile boolean initialized = false;

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		initialized = true;
	}

	/** Stand-in helper: whether initialize(Context) has been called in this process. */
	public static boolean isInitialized() {
		return initialized;
	}
}
