/* Stand-in for the WeChat SDK's WXAPIFactory (no SDK jar is served): makes the IWXAPI stand-in. Payments answer
 * unpaid (ERR_USER_CANCEL) unless a test sets another result through setPayResultForTest. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	static volatile int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXAPIStandIn(context, appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPIStandIn(context, appId);
	}

	/** Test hook: the errCode that later payment requests answer (BaseResp.ErrCode.ERR_USER_CANCEL by default). */
	public static void setPayResultForTest(int errCode) {
		payResult = errCode;
	}
}
