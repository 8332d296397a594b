/* Stand-in for the Weibo SDK's RequestListener (no SDK jar is served): the open-API answer callback the app implements. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
