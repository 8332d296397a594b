/*
 * Handles the server reply to an unbind request. It always reopens the cancelled gate. On code 0
 * it maps pendingAction to a UI message (2 to 1, 4 to 2, 6 to 3, anything else to 4), lowers
 * resultCode by one and posts the message. Otherwise it toasts the server's message, and the
 * progress dialog is closed however the request ends.
 */
package tt.chi.customer.accountbind;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnectGet;

class UnbindTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    final MysetActivity activity;

    UnbindTaskHandler(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int errorCode) {
        activity.cancelled = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void taskSuccessful(String resultString) {
        // Set first, so even a reply that fails to parse reopens the gate.
        activity.cancelled = true;
        JSONObject json = null;
        try {
            json = new JSONObject(resultString);
            int code = json.optInt("code");
            if (code == 0) {
                Toast.makeText(activity, "解绑成功！", Toast.LENGTH_LONG).show();
                Message msg = activity.handler.obtainMessage();
                if (2 == activity.pendingAction) {
                    msg.what = 1;
                    --activity.resultCode;
                } else if (4 == activity.pendingAction) {
                    msg.what = 2;
                    --activity.resultCode;
                } else if (6 == activity.pendingAction) {
                    msg.what = 3;
                    --activity.resultCode;
                } else {
                    //Phone解绑
                    --activity.resultCode;
                    msg.what = 4;
                }
                activity.handler.sendMessage(msg);
            } else {
                String errMsg = json.getString("msg");
                Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return.
            return;
        } finally {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
    }
}
