/* Stand-in for the WeChat SDK's PayResp (no SDK jar is served): a payment result with the request's prepay id
 * and extData. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId;
	public String extData;
}
