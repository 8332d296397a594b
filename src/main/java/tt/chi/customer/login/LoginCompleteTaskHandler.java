/*
 * Handles the server reply to the final step of phone registration for PhoneRegister, sharing that
 * activity's clickLocked flag and progressDialog. A reply with code 0 broadcasts a first-login
 * notice and moves on to uploadAvatar. Any other code, a parse error or a network failure closes
 * the dialog and reports the problem. clickLocked is cleared on every path so the user can press
 * again.
 */
package tt.chi.customer.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;

/*登录完成后的任务处理*/
class LoginCompleteTaskHandler implements WebServiceConnect.HttpTaskHandler {

    final PhoneRegister activity;

    LoginCompleteTaskHandler(PhoneRegister activity) {
        this.activity = activity;
    }

    /**
     * Network failure: unlock the button, close any dialog and show a fixed "cannot connect"
     * toast; errCode is not used.
     */
    public void taskFailed(int errCode) {
        activity.clickLocked = false;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
    }

    public void taskSuccessful(String response) {
        try {
            JSONObject rObj = new JSONObject(response);
            int code = rObj.optInt("code");

            // Code 0 is success. The "module" extra "ChiFirstLogin" goes to receivers of the main
            // activity action. The progress dialog is left open on this path while uploadAvatar
            // runs.
            if (code == 0) {

                Intent intent = new Intent();
                intent.setAction("tt.chi.customer.mainactivity");
                Bundle bundle = new Bundle();
                bundle.putString("module", "ChiFirstLogin");
                intent.putExtras(bundle);
                activity.sendBroadcast(intent);

                activity.uploadAvatar();
            } else {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                String msg = rObj.optString("msg");
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            e.printStackTrace();
        }

        activity.clickLocked = false;
    }

}
