/* Stand-in for the Weibo SDK's TextObject (no SDK jar is served): the text of a share. */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
