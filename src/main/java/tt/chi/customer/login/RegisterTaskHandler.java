/*
 * Handles the server reply to phone registration for PhoneRegister. On code 0 it stores the
 * returned "data" as the logged-in user with login type 4 and posts message 6, so
 * PhoneRegisterHandler fetches a token. Otherwise it closes the progress dialog and shows the
 * error. clickLocked is cleared on every path.
 */
package tt.chi.customer.login;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class RegisterTaskHandler implements WebServiceConnect.HttpTaskHandler {

    final PhoneRegister activity;

    RegisterTaskHandler(PhoneRegister activity) {
        this.activity = activity;
    }

    public void taskFailed(int errCode) {
        activity.clickLocked = false;

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Set to null even when no dialog was shown, so later null checks treat it as closed.
        activity.progressDialog = null;
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    }

    public void taskSuccessful(String response) {
        try {
            JSONObject rObj = new JSONObject(response);
            int code = rObj.optInt("code");
            if (code == 0) {

                // optJSONObject gives null when "data" is absent, and that null is what gets
                // stored.
                JSONObject data = rObj.optJSONObject("data");
                activity.app.setUserJson(data);
                activity.app.setIsLogin(Boolean.valueOf(true));
                activity.app.setLoginType(4);

                Message m = activity.handler.obtainMessage();
                m.what = 6;
                activity.handler.sendMessage(m);

            } else {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog = null;
                // getString throws when "msg" is missing; the catch below then closes the dialog
                // without a toast.
                CommonFun.myToast(activity, rObj.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = null;
            e.printStackTrace();
        }

        activity.clickLocked = false;
    }
}
