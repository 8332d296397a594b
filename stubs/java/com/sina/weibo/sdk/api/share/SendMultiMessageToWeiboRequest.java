/* Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (no SDK jar is served): a share request carrying
 * a WeiboMultiMessage. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;
}
