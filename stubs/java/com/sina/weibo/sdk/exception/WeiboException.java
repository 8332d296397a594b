/* Stand-in for the Weibo SDK's WeiboException (no SDK jar is served): an unchecked exception whose message is
 * the error text or error JSON. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
