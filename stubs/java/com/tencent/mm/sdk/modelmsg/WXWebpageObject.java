/* Stand-in for the WeChat SDK's WXWebpageObject (no SDK jar is served): a shared web page URL. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
