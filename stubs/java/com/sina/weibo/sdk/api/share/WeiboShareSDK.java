/* Stand-in for the Weibo SDK's WeiboShareSDK (no SDK jar is served): makes the share API stand-in. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		// The context is ignored here, unlike the SDK, which uses it.
		return new WeiboShareAPIStandIn(appKey);
	}
}
