/*
 * Handles the server reply to a bind request. On code 0 it records the bind for the provider
 * chosen by pendingAction, raises resultCode and posts the matching UI message to UiUpdateHandler.
 * On a non-zero code it shows the server's message. The finally block closes the progress dialog
 * and ends any valid Tencent session whatever the outcome, so a QQ session lasts only for the bind
 * request.
 */
package tt.chi.customer.accountbind;

import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class BindTaskHandler implements WebServiceConnect.HttpTaskHandler {
    final MysetActivity activity;

    BindTaskHandler(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int errorCode) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        // The logout runs for every provider's failure, not only QQ.
        if (activity.tencent != null && activity.tencent.isSessionValid()) {
            activity.tencent.logout(activity);
        }
        Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void taskSuccessful(String resultString) {
        JSONObject json = null;
        try {
            json = new JSONObject(resultString);
            int code = json.optInt("code");

            // The message is obtained up front but only sent on the success path.
            Message msg = activity.handler.obtainMessage();
            if (code == 0) {
                //成功！
                switch (activity.pendingAction) {
                    case 1:
                        //将新授权的AccessToken写入SharedPreferences中
                        AccessTokenKeeper.writeAccessToken(activity, activity.accessToken);
                        //设置微博已绑定
                        activity.app.setWeiboBind(true);
                        msg.what = 5;//更新UI绑定成功
                        activity.resultCode++;//绑定结果++

                        break;
                    case 5:
                        //设置QQ已绑定，并写入openid
                        activity.app.setQqUid(activity.tencent.getOpenId());
                        activity.app.setQqBind(true);
                        activity.resultCode++;//绑定结果++
                        msg.what = 7;//更新UI绑定成功
                        break;
                    case 3:
                        activity.app.setWeixinBind(true);
                        msg.what = 6;//更新UI绑定成功
                        activity.resultCode++;//绑定结果++
                        break;
                    case 7:
                        activity.app.setPhoneBind(true);
                        // qqUid holds the phone number stored by BindBroadcastReceiver.
                        activity.app.setPhoneNum(activity.qqUid);
                        activity.resultCode++;//绑定结果++
                        msg.what = 8;//更新UI绑定成功
                        break;
                }
                activity.handler.sendMessage(msg);
                // The gate reopens only when the bind succeeds.
                activity.cancelled = true;
            } else {
                // A rejected Weibo bind clears the Weibo login, so the next attempt authorizes
                // again.
                if (activity.pendingAction == 1) {
                    activity.logoutWeibo();
                }
                String errMsg = json.getString("msg");
                Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning from the catch still runs the finally block.
            return;
        } finally {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            if (activity.tencent != null && activity.tencent.isSessionValid()) {
                activity.tencent.logout(activity);
            }
        }
    }
}
