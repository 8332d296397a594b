/*
 * Drives the last steps of a third-party login through three message codes on ThirdLogin's
 * handler. Code 1 follows a successful OAuth exchange: it marks the activity as logging in and
 * starts a UserLogin call that reports back to this same handler with code 99. Code 99 either
 * posts code 2 on success, or retries UserLogin, then clears the stored credentials and shows the
 * error. Code 2 registers push, sends the completion broadcasts, dismisses the dialog and finishes
 * the activity. The flags isLoggingIn and isFinishing, shared with ThirdLogin, must both be set
 * before code 2 does anything.
 */
package tt.chi.customer.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.UserLogin;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class LoginResultHandler extends Handler {
    final ThirdLogin login;

    LoginResultHandler(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;

        if (1 == what) {
            if (msg.arg1 == 1) { // sign in, register new user
            }
            // Together with isFinishing, which is set on a code 99 success, this flag lets code 2
            // run. A code 2 that arrives without both flags set does nothing.
            login.isLoggingIn = true;

            EatClassBackMsg eatClassMsg = new EatClassBackMsg();
            eatClassMsg.what = 99;
            eatClassMsg.arg1 = 0;
            eatClassMsg.activity = login;
            eatClassMsg.h = login.handler;
            // Empty credentials and 0 are passed, and the instance is not kept. Its result reaches
            // this handler only through eatClassMsg, as code 99 with arg1 0.
            new UserLogin("", "", 0, eatClassMsg);
        } else if (2 == what) {
            if (login.isFinishing && login.isLoggingIn) {
                // register push
                JSONObject userJson = login.app.getUserJson();
                try {
                    // Registers push under the _id of the stored user JSON. A missing user or _id
                    // throws JSONException, which is only logged, and the rest of the completion
                    // still runs.
                    XGPushManager.registerPush(login.getApplicationContext(), userJson
                            .getJSONObject("user").getString("_id"), new XgPushCallback(this));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // A sendTarget of "order" adds the relogin success broadcast; null skips it.
                if (login.sendTarget != null && login.sendTarget.equals("order")) {
                    Intent intent = new Intent();
                    intent.setAction("tt.chi.customer.relogin.success");
                    login.sendBroadcast(intent);
                }

                // issueTarget is used as a raw broadcast action, so the caller decides which
                // receiver is told about the login.
                if (login.issueTarget != null) {
                    Intent intent = new Intent();
                    intent.setAction(login.issueTarget);
                    login.sendBroadcast(intent);
                }

                // Logs out a QQ session that is still valid. The same check repeats after the
                // toast, and isSessionValid keeps it from acting twice.
                if (login.tencent != null && login.tencent.isSessionValid()) {
                    login.tencent.logout(login);
                }

                Intent intentModuleLogIn = new Intent();
                intentModuleLogIn.setAction("tt.chi.customer.moduleLogIn");
                login.sendBroadcast(intentModuleLogIn);

                Intent intentModule = new Intent();
                Bundle extras = new Bundle();
                extras.putString("module", "login");
                intentModule.putExtras(extras);
                intentModule.setAction("tt.chi.customer.moduleComplete");
                login.sendBroadcast(intentModule);

                if (login.progressDialog != null) {
                    login.progressDialog.dismiss();
                    login.progressDialog = null;
                }

                CommonFun.myToast(login, "登录成功", Toast.LENGTH_LONG);

                if (login.tencent != null && login.tencent.isSessionValid()) {
                    login.tencent.logout(login);
                }

                // Puts isNeedFinish back to true, the value every end path of the login flow
                // leaves, before the activity finishes.
                CustomApplication.isNeedFinish = true;

                login.finish();
            }
        } else if (99 == what) {
            // arg2 1 is the success signal. isFinishing is set before code 2 is posted so that the
            // code 2 branch passes its check.
            if (msg.arg2 == 1) {
                login.isFinishing = true;
                Message completeMsg = login.handler.obtainMessage();
                completeMsg.what = 2;
                login.handler.sendMessage(completeMsg);
            } else if (login.retryCount < 2) {
                ++login.retryCount;
                EatClassBackMsg eatClassMsg = new EatClassBackMsg();
                eatClassMsg.what = 99;
                eatClassMsg.arg1 = 0;
                eatClassMsg.activity = login;
                eatClassMsg.h = login.handler;
                new UserLogin("", "", 0, eatClassMsg);
            } else {
                // This is the give-up path: no code 2 is posted, so the activity stays open.
                CustomApplication.isNeedFinish = true;

                if (login.progressDialog != null) {
                    login.progressDialog.dismiss();
                    login.progressDialog = null;
                }

                if (login.tencent != null && login.tencent.isSessionValid()) {
                    login.tencent.logout(login);
                }

                // Clears the bearer token, sets its timer to 0 and the login type to -1, saves the
                // change and clears the stored Weibo token, so a failed login leaves no saved
                // credentials behind.
                if (login.configData.getBearerToken() != null) {
                    login.configData.setBearerToken(null);
                    login.configData.setTokerTimer(0L);
                    login.configData.setLoginType(-1);
                    login.configData.updateData(login);
                    AccessTokenKeeper.clear(login);
                }

                // msg.obj must be a String or null here, or the cast throws.
                CommonFun.myToast(login, (String) msg.obj, Toast.LENGTH_LONG);
            }
        }
    }
}
