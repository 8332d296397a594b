/*
 * Handles the server reply to PhoneRegister's reset request. On code 0 it shows the reset-success
 * string and posts message 3. If a send-code countdown is still running, it also stops it and
 * posts message 4 with arg1 1, the same end signal CountdownTask sends at zero. clickLocked is
 * released on every path so the button can be pressed again.
 */
package tt.chi.customer.login;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

class PhoneResetHandler implements WebServiceConnect.HttpTaskHandler {
    final PhoneRegister register;

    PhoneResetHandler(PhoneRegister register) {
        this.register = register;
    }

    @Override
    public void taskFailed(int errorCode) {
        register.clickLocked = false;
        CommonFun.myToast(register, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.optInt("code");

            if (resultCode == 0) {

                Toast.makeText(register, register.getString(R.string.str_phone_reset_success),
                        Toast.LENGTH_LONG).show();

                Message message = register.handler.obtainMessage();
                message.what = 3;
                register.handler.sendMessage(message);

                // Null when no countdown was started or it already reached zero, because
                // CountdownTask clears the field itself.
                if (register.countdownTimer != null) {
                    register.countdownTimer.cancel();
                    register.countdownTimer = null;
                    Message end = register.handler.obtainMessage();
                    end.what = 4;
                    end.arg1 = 1;
                    register.handler.sendMessage(end);
                }
            } else {
                CommonFun.myToast(register, json.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // A parse error is only logged, with no toast, but clickLocked is still released
            // below.
            e.printStackTrace();
        }

        register.clickLocked = false;
    }
}
