// Stand-in for the XG push SDK: the receiver the app extends. Push delivers only what a test
// hands it: an intent with ACTION_PUSH_MESSAGE (see newTextMessageIntent) goes to onTextMessage.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	/** Action of a text (pass-through) message. */
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	/** Action of operation results; the stand-in sends none and ignores it. */
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	/** Test helper: the intent that delivers a text message to a receiver. */
	public static Intent newTextMessageIntent(String title, String content, String customContent) {
		Intent intent = new Intent(ACTION_PUSH_MESSAGE);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
		return intent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
					intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
