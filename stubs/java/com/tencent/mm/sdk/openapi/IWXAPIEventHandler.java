/* Stand-in for the WeChat SDK's IWXAPIEventHandler (no SDK jar is served): what the app's wxapi activities
 * implement to receive WeChat's answers through IWXAPI.handleIntent. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
