// Stand-in for the XG push SDK: callback for a push operation (registration), implemented by the app.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
