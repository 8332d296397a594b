/* Stand-in for the WeChat SDK's IWXAPI (no SDK jar is served). WeChat counts as installed. Shares succeed with
 * no answer (the app reads none). Sign-in starts <package>.wxapi.WXEntryActivity, as WeChat does, with a
 * SendAuth.Resp (ERR_OK, a code built from the app id, the request's state); payment starts
 * <package>.wxapi.WXPayEntryActivity with a PayResp that is unpaid unless a test set otherwise. handleIntent
 * hands such an answer to the activity's IWXAPIEventHandler. */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

class WXAPIStandIn implements IWXAPI {
	private static final String EXTRA_TYPE = "_wxapi_standin_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_standin_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_standin_transaction";
	private static final String EXTRA_CODE = "_wxapi_standin_code";
	private static final String EXTRA_STATE = "_wxapi_standin_state";
	private static final String EXTRA_PREPAY_ID = "_wxapi_standin_prepayid";
	private static final String EXTRA_EXT_DATA = "_wxapi_standin_extdata";
	private final Context context;
	private final String appId;

	WXAPIStandIn(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		// Only checks that the id is non-empty, while the WeChat SDK registers the app with the
		// installed WeChat app.
		return appId != null && appId.length() > 0;
	}

	@Override
	public void unregisterApp() {
	}

	@Override
	public boolean isWXAppInstalled() {
		// Always true in this stub, unlike the WeChat SDK, which reports whether WeChat is on the
		// device.
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req instanceof SendMessageToWX.Req) {
			WXAPIFactory.lastShare = (SendMessageToWX.Req) req;
			return ((SendMessageToWX.Req) req).message != null;
		}
		Intent answer;
		if (req instanceof SendAuth.Req) {
			// Sign-in succeeds at once, with no WeChat screen or user choice, where the SDK hands
			// the request to the WeChat app.
			answer = answerTo("WXEntryActivity", "auth", BaseResp.ErrCode.ERR_OK, req);
			answer.putExtra(EXTRA_CODE, Integer.toHexString(String.valueOf(appId).hashCode())
					+ UUID.randomUUID().toString().replace("-", ""));
			answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
		} else if (req instanceof PayReq) {
			answer = answerTo("WXPayEntryActivity", "pay", WXAPIFactory.payResult, req);
			answer.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
			answer.putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
		} else {
			return false;
		}
		try {
			context.startActivity(answer);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
		BaseResp resp;
		if ("auth".equals(type)) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(EXTRA_CODE);
			auth.state = intent.getStringExtra(EXTRA_STATE);
			resp = auth;
		} else if ("pay".equals(type)) {
			PayResp pay = new PayResp();
			pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			pay.extData = intent.getStringExtra(EXTRA_EXT_DATA);
			resp = pay;
		} else {
			return false;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		handler.onResp(resp);
		return true;
	}

	private Intent answerTo(String activityName, String type, int errCode, BaseReq req) {
		Intent answer = new Intent();
		answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + activityName);
		if (!(context instanceof Activity)) {
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		answer.putExtra(EXTRA_TYPE, type);
		answer.putExtra(EXTRA_ERR_CODE, errCode);
		answer.putExtra(EXTRA_TRANSACTION, req.transaction);
		return answer;
	}
}
