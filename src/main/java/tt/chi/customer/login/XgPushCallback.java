/*
 * Callback for the push registration made after a login succeeds. Success is only logged under the
 * ThirdLogin tag and failure is ignored, so login completes either way.
 */
package tt.chi.customer.login;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

class XgPushCallback implements XGIOperateCallback {
    final LoginResultHandler handler;

    XgPushCallback(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Log.d("ThirdLogin", "regesterPush success");
    }
}
