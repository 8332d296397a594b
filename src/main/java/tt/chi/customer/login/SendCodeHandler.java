/*
 * Handles the reply to PhoneRegister's request for an SMS code. On code 0 it starts a Timer that
 * runs CountdownTask every second and disables the get-code view; a non-zero code shows the
 * server's msg. clickLocked is released on every path.
 */
package tt.chi.customer.login;

import android.widget.Toast;

import java.util.Timer;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class SendCodeHandler implements WebServiceConnectGet.HttpTaskHandler {
    final PhoneRegister register;

    SendCodeHandler(PhoneRegister register) {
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
                // The Timer goes into the shared field that CountdownTask and PhoneResetHandler
                // cancel and clear. Its delay is 0, so the first decrement happens at once.
                register.countdownTimer = new Timer();
                register.countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);

                register.getSmsCodeView.setEnabled(false);
            } else {
                CommonFun.myToast(register, json.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // A malformed reply is only logged, with no toast, but clickLocked is still released
            // below.
            e.printStackTrace();
        }

        register.clickLocked = false;
    }
}
