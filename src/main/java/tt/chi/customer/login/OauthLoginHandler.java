/*
 * Handles the reply to the POST of loginJson to /c/user/oauth_login, which exchanges a third-party
 * token for an app user. A network failure rebuilds the connection and resends the same JSON while
 * qqLoginCount is below 2. A code 0 reply that carries data stores the user and login type in the
 * application and posts message 1 to ThirdLogin's handler, where LoginResultHandler continues.
 * Every failure path dismisses the progress dialog and shows a toast.
 */
package tt.chi.customer.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnect;

class OauthLoginHandler implements WebServiceConnect.HttpTaskHandler {
    final ThirdLogin login;

    OauthLoginHandler(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void taskFailed(int errorCode) {
        // Defaults to true, the finished state, and is switched back to false only when a retry is
        // actually sent.
        CustomApplication.isNeedFinish = true;
        if (login.qqLoginCount < 2) {
            CustomApplication.isNeedFinish = false;
            ++login.qqLoginCount;
            // A new connection object is made for each attempt rather than executing the old one
            // again.
            login.serviceConnect = login.createServiceConnect();
            // Same path and same loginJson as the first request, so each retry repeats it exactly.
            login.serviceConnect.execute("/c/user/oauth_login", login.loginJson.toString());
        } else {
            // Retries are used up here. If the counter starts at 0, this is the third failure.
            if (login.tencent != null && login.tencent.isSessionValid()) {
                login.tencent.logout(login);
            }

            if (login.progressDialog != null) {
                login.progressDialog.dismiss();
                login.progressDialog = null;
            }

            CommonFun.myToast(login, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int resultCode = json.optInt("code");

            if (resultCode == 0) {
                JSONObject userJson = json.optJSONObject("data");
                if (userJson != null) {
                    // Takes the user's _id as a long; a non-numeric _id gives 0 from optLong.
                    login.lastClickTime = userJson.optLong("_id");
                    // newbie is read from the top level of the reply, not from data, and is false
                    // when absent.
                    boolean newbie = json.optBoolean("newbie", false);
                    if (newbie) {
                        Intent intent = new Intent();
                        intent.setAction("tt.chi.customer.mainactivity");
                        Bundle data = new Bundle();
                        data.putString("module", "ChiFirstLogin");
                        intent.putExtras(data);
                        login.sendBroadcast(intent);
                    }

                    login.app.setUserJson(userJson);
                    login.app.setIsLogin(true);

                    // Types 1, 2 and 3 are copied as they are; any other value becomes 4.
                    if (1 == login.loginType) {
                        login.app.setLoginType(1);
                    } else if (2 == login.loginType) {
                        login.app.setLoginType(2);
                    } else if (3 == login.loginType) {
                        login.app.setLoginType(3);
                    } else {
                        login.app.setLoginType(4);
                    }

                    Message message = login.handler.obtainMessage();
                    message.what = 1;

                    // arg1 carries the newbie flag to LoginResultHandler: 1 for a new user, 0
                    // otherwise.
                    if (newbie) {
                        message.arg1 = 1;
                    } else {
                        message.arg1 = 0;
                    }

                    login.handler.sendMessage(message);
                } else {
                    // A code 0 reply with no data object is treated as a failed login.
                    if (login.progressDialog != null) {
                        login.progressDialog.dismiss();
                        login.progressDialog = null;
                    }

                    CommonFun.myToast(login, "登录失败", Toast.LENGTH_LONG);
                }
            } else {
                if (login.progressDialog != null) {
                    login.progressDialog.dismiss();
                    login.progressDialog = null;
                }

                CustomApplication.isNeedFinish = true;
                // getString throws when msg is absent. The catch below then shows the generic
                // failure toast instead.
                String errorMsg = json.getString("msg");
                CommonFun.myToast(login, errorMsg, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // Catches a malformed reply and any exception thrown by the steps above.
            CustomApplication.isNeedFinish = true;
            e.printStackTrace();
            if (login.progressDialog != null) {
                login.progressDialog.dismiss();
                login.progressDialog = null;
            }

            CommonFun.myToast(login, "登录失败", Toast.LENGTH_LONG);
        }
    }
}
