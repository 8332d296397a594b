/*
 * Receives the result of the push registration started in case 7 of PhoneRegisterHandler; both
 * callbacks are empty, so success and failure are ignored.
 */
package tt.chi.customer.login;

import com.tencent.android.tpush.XGIOperateCallback;

class PushRegisterCallback implements XGIOperateCallback {

    final PhoneRegisterHandler handler;

    PushRegisterCallback(PhoneRegisterHandler registerHandler) {
        handler = registerHandler;
    }

    public void onFail(Object data, int errCode, String msg) {
    }

    public void onSuccess(Object data, int flag) {
    }

}
