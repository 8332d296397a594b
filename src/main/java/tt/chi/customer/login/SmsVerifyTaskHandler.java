/*
 * Handles the server reply to SMS code verification for PhoneRegister. On code 0 it stores the
 * returned user data with login type 4, posts message 5 so PhoneRegisterHandler starts a token
 * request in SMS mode, and stops any running countdown. Other codes, parse errors and network
 * failures close the progress dialog and report the problem. clickLocked is cleared on every path.
 */
package tt.chi.customer.login;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

//短信验证
class SmsVerifyTaskHandler implements WebServiceConnect.HttpTaskHandler {

    final PhoneRegister activity;

    SmsVerifyTaskHandler(PhoneRegister activity) {
        this.activity = activity;
    }

    public void taskFailed(int errCode) {
        activity.clickLocked = false;

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.progressDialog = null;
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    }

    public void taskSuccessful(String response) {
        try {
            JSONObject rObj = new JSONObject(response);
            int code = rObj.optInt("code");
            if (code == 0) {

                JSONObject data = rObj.optJSONObject("data");
                activity.app.setUserJson(data);
                activity.app.setIsLogin(Boolean.valueOf(true));
                activity.app.setLoginType(4);

                Message msg = activity.handler.obtainMessage();
                // Message 5 sets state 4 in the handler, which later keeps the activity open on
                // the profile page.
                msg.what = 5;
                activity.handler.sendMessage(msg);

                // Queued after message 5, so the handler starts login first and then resets the
                // button: arg1 1 re-enables it and sets countdown back to 60. Skipped when no
                // timer is running.
                if (activity.countdownTimer != null) {
                    activity.countdownTimer.cancel();
                    activity.countdownTimer = null;
                    Message m = activity.handler.obtainMessage();
                    m.what = 4;
                    m.arg1 = 1;
                    activity.handler.sendMessage(m);
                }

            } else {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog = null;
                // getString throws when "msg" is missing; the catch then closes the dialog with no
                // toast.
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
