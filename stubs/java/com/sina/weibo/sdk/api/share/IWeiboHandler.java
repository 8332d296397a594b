/* Stand-in for the Weibo SDK's IWeiboHandler (no SDK jar is served): the share-result callback an activity implements. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
