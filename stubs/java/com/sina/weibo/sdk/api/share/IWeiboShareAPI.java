/* Stand-in for the Weibo SDK's IWeiboShareAPI (no SDK jar is served): register, installed check, send a share
 * request and read its result back from the intent that re-launches the sending activity. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean sendRequest(Activity activity, BaseRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
