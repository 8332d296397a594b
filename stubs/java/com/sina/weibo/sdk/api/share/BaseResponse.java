/* Stand-in for the Weibo SDK's BaseResponse (no SDK jar is served): a share result code and message. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
