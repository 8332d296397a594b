/* Stand-in for the WeChat SDK's WXAPIFactory (no SDK jar is served): makes the IWXAPI stand-in. Payments answer
 * unpaid (ERR_USER_CANCEL) unless a test sets another result through setPayResultForTest; lastShareForTest shows
 * the latest share request. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	static volatile int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;
	static volatile SendMessageToWX.Req lastShare;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXAPIStandIn(context, appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// checkSignature is ignored in this stub; the WeChat SDK uses it to verify the app's
		// signature.
		return new WXAPIStandIn(context, appId);
	}

	/** Test hook: the errCode that later payment requests answer (BaseResp.ErrCode.ERR_USER_CANCEL by default). */
	public static void setPayResultForTest(int errCode) {
		payResult = errCode;
	}

	/** Test hook: the latest share request sent to WeChat, or null. */
	public static SendMessageToWX.Req lastShareForTest() {
		return lastShare;
	}
}
