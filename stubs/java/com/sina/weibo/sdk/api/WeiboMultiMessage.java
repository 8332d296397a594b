/* Stand-in for the Weibo SDK's WeiboMultiMessage (no SDK jar is served): the text and image of a share. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
