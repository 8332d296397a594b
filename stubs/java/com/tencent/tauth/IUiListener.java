/* Stand-in for the Tencent QQ SDK's IUiListener (no SDK jar is served): the callback the app implements. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
