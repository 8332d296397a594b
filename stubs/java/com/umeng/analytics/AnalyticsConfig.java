// Stand-in for Umeng analytics configuration: nothing is sent, so nothing is encrypted.
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean enabled) {
	}
}
