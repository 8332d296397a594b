/* Stand-in for the Weibo SDK's BaseRequest (no SDK jar is served): a share request with its transaction id. */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
