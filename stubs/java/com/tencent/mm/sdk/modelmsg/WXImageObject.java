/* Stand-in for the WeChat SDK's WXImageObject (no SDK jar is served): a shared image by its file path. */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
