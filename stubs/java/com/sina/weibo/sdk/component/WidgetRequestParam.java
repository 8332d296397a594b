/* Stand-in for the Weibo SDK's WidgetRequestParam (no SDK jar is served): only its result callback, which the
 * app implements. */
package com.sina.weibo.sdk.component;

public class WidgetRequestParam {
	public interface WidgetRequestCallback {
		void onWebViewResult(String result);
	}
}
