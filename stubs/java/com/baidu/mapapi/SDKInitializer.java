/* Stand-in for Baidu's map SDK initialiser: there is no native map engine to start, so initialize() does nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private SDKInitializer() {
	}

	public static void initialize(Context context) {
	}
}
