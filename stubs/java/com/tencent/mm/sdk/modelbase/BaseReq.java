/* Stand-in for the WeChat SDK's BaseReq (no SDK jar is served): a request with its transaction id. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
