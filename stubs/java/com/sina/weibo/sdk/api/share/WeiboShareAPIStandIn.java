/* Stand-in for the Weibo SDK's share API (no SDK jar is served): the Weibo client counts as installed;
 * sendRequest "posts" the message and re-launches the sending activity single-top with the result (ERR_OK, or
 * ERR_FAIL when the message holds neither text nor an image), which handleWeiboResponse hands to the activity. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.constant.WBConstants;

class WeiboShareAPIStandIn implements IWeiboShareAPI {
	private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	private static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
	private final String appKey;

	WeiboShareAPIStandIn(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public boolean registerApp() {
		// Only checks that a key was given here; the SDK registers the app with the Weibo client.
		return !TextUtils.isEmpty(appKey);
	}

	@Override
	public boolean isWeiboAppInstalled() {
		// Fixed true in this stub; the SDK checks whether the Weibo client is on the device.
		return true;
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request) {
		Intent result = new Intent(activity, activity.getClass());
		result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		WeiboMultiMessage message = request instanceof SendMultiMessageToWeiboRequest
				? ((SendMultiMessageToWeiboRequest) request).multiMessage : null;
		boolean hasText = message != null && message.textObject != null && !TextUtils.isEmpty(message.textObject.text);
		boolean hasImage = message != null && message.imageObject != null && message.imageObject.imageData != null;
		if (hasText || hasImage) {
			result.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
		} else {
			result.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
			result.putExtra(EXTRA_ERR_MSG, "empty message");
		}
		activity.startActivity(result);
		return true;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
		if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResponse baseResponse = new BaseResponse();
		baseResponse.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
		baseResponse.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
		response.onResponse(baseResponse);
		return true;
	}
}
