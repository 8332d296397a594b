/*
 * Runs the login and registration flow of PhoneRegister on the main thread, dispatching on
 * Message.what and writing straight into the activity's views and fields. Codes 5 and 6 start a
 * UserLogin request whose reply comes back here as 99. A good 99 posts 7, which completes login
 * and broadcasts it, while a bad one retries up to twice before clearing stored tokens. The state
 * field ties the steps together: 4 marks an SMS-code login, which switches to the nickname and
 * gender page instead of closing, and 1 marks the reset login form.
 */
package tt.chi.customer.login;

import android.content.Intent;
import android.graphics.Color;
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
import customer.mainaction.R;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class PhoneRegisterHandler extends Handler {

    final PhoneRegister activity;

    PhoneRegisterHandler(PhoneRegister activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message m) {
        super.handleMessage(m);
        switch (m.what) {
            // Visibility values are View constants: 0 is VISIBLE and 8 is GONE. This restores the
            // login form and empties all four inputs.
            case 3: //回到登录界面
            {
                activity.loginButton.setVisibility(0);
                activity.registerButton.setBackgroundColor(Color.parseColor("#ff5252"));
                activity.registerButton.setTextColor(Color.parseColor("#ffffff"));
                activity.registerButton.setVisibility(0);
                activity.verifyCodeLayout.setVisibility(8);
                activity.finishButton.setVisibility(8);
                activity.confirmButton.setVisibility(8);
                activity.forgetPwdView.setVisibility(0);
                activity.phoneInput.setText("");
                activity.passwordInput.setText("");
                activity.passwordAgainInput.setText("");
                activity.smsCodeInput.setText("");
                activity.state = 1;

                break;
            }
            case 4: //验证码显示
            {
                // arg1 == 1 ends the wait: the button is enabled again and countdown goes back to
                // 60 for the next request. Any other arg1 just shows the current countdown, so 42
                // gives "42s".
                if (m.arg1 == 1) {//结束验证码等待时间
                    activity.getSmsCodeView.setEnabled(true);
                    activity.getSmsCodeView.setText(activity.getString(R.string.str_phone_get_smscode));
                    activity.countdown = 60;
                } else {
                    String tmp = String.format("%ds", activity.countdown);
                    activity.getSmsCodeView.setText(tmp);
                }
                break;
            }
            case 5: //验证码登录
            {
                // State 4 is read later by case 99, which shows the profile page, and by case 7,
                // which then keeps the activity open.
                activity.state = 4;

                // The reply is routed back to this handler as what 99, with arg1 0; the empty
                // strings and the 0 are passed as UserLogin's arguments.
                EatClassBackMsg backObj = new EatClassBackMsg();
                backObj.what = 99;
                backObj.arg1 = 0;
                backObj.activity = activity;
                backObj.h = activity.handler;
                new UserLogin("", "", 0, backObj);

                break;
            }
            case 6: //用户名密码登录
            {
                // Same token request as case 5, but state is left as it was, so case 7 closes the
                // activity afterwards.
                EatClassBackMsg backObj = new EatClassBackMsg();
                backObj.what = 99;
                backObj.arg1 = 0;
                backObj.activity = activity;
                backObj.h = activity.handler;
                new UserLogin("", "", 0, backObj);

                break;
            }
            case 7: //登录成功
            {
                // Push registration uses user._id from the stored user JSON. A missing key throws
                // JSONException, which is printed, and the remaining login steps still run.
                JSONObject userJson = activity.app.getUserJson();
                try {
                    String account = userJson.getJSONObject("user").getString("_id");
                    XGPushManager.registerPush(activity.getApplicationContext(), account, new PushRegisterCallback(this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A "send" value of "order" adds a relogin broadcast, and any non-null issue value
                // is itself used as a broadcast action.
                if (activity.sendValue != null && activity.sendValue.equals("order")) {
                    Intent postIntent = new Intent();
                    postIntent.setAction("tt.chi.customer.relogin.success");
                    activity.sendBroadcast(postIntent);
                }
                if (activity.issueValue != null) {
                    Intent postIntent = new Intent();
                    postIntent.setAction(activity.issueValue);
                    activity.sendBroadcast(postIntent);
                }
                Intent tempIntent = new Intent();
                tempIntent.setAction("tt.chi.customer.moduleLogIn");
                activity.sendBroadcast(tempIntent);

                Intent modulecomplete = new Intent();
                Bundle moduleBundle = new Bundle();
                moduleBundle.putString("module", "login");
                modulecomplete.putExtras(moduleBundle);
                modulecomplete.setAction("tt.chi.customer.moduleComplete");
                activity.sendBroadcast(modulecomplete);

                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                CommonFun.myToast(activity, activity.getString(R.string.str_phone_signin_success), Toast.LENGTH_LONG);

                // isNeedFinish is a static flag on CustomApplication and is set before finishing.
                // With state 4 the activity stays open on the profile page.
                CustomApplication.isNeedFinish = true;
                if (activity.state != 4)
                    activity.finish();

                break;
            }
            case 8: //上传图片返回
            {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                // arg2 == 1 means the upload worked: m.obj is then an UpBMPBackToApp whose
                // image_ver is stored in the local user JSON before closing. Otherwise m.obj is an
                // error string shown as a toast, and the activity stays open.
                if (m.arg2 == 1) {
                    EatClassBackMsg.UpBMPBackToApp obj = (EatClassBackMsg.UpBMPBackToApp) m.obj;
                    JSONObject imgJson = activity.userJson.optJSONObject("user");
                    if (imgJson != null) {//本地更新图片验证字段
                        try {
                            activity.userJson.optJSONObject("user").put("image_ver", obj.image_ver);
                            activity.app.setUserJson(activity.userJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    activity.finish();
                } else {
                    CommonFun.myToast(activity, (String) m.obj, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 9://离开昵称和性别设置界面
            {
                // Reloads the user JSON from the application before writing gender and nick_name,
                // so the saved copy keeps changes made elsewhere.
                activity.userJson = activity.app.getUserJson();
                try {
                    activity.userJson.optJSONObject("user").put("gender", activity.gender);
                    activity.userJson.optJSONObject("user").put("nick_name", activity.nickName);
                    activity.app.setUserJson(activity.userJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only arg1 == 2 closes the activity; other values only save the fields.
                if (m.arg1 == 2) {//退出登录界面
                    activity.finish();
                }
                break;
            }
            case 99: //token请求返回消息
            {
                // arg2 == 1 is a good token reply. For state 4 the register layout is hidden and
                // the settings layout, with its finish button, head icon and skip view, is shown.
                // Message 7 is posted in either case.
                if (m.arg2 == 1) {
                    if (activity.state == 4) {
                        activity.registerLayout.setVisibility(8);
                        activity.setLayout.setVisibility(0);
                        activity.loginButton.setVisibility(8);
                        activity.registerButton.setVisibility(8);
                        activity.confirmButton.setVisibility(8);
                        activity.finishButton.setVisibility(0);
                        activity.titleImage.setVisibility(8);
                        activity.headText.setVisibility(0);
                        activity.headIcon.setVisibility(0);
                        activity.jumpPageView.setVisibility(0);
                    }
                    //发送
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 7;
                    activity.handler.sendMessage(msg);
                } else {
                    // retryCount allows two more requests. Starting from 0, the first failure
                    // retries and sets it to 1, the second sets it to 2, and the third gives up.
                    // It is not reset here.
                    if (activity.retryCount < 2) {
                        activity.retryCount += 1;
                        //重新获取
                        EatClassBackMsg backObj = new EatClassBackMsg();
                        backObj.what = 99;
                        backObj.arg1 = 0;
                        backObj.activity = activity;
                        backObj.h = activity.handler;
                        new UserLogin("", "", 0, backObj);

                    } else {
                        CustomApplication.isNeedFinish = true;

                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                        }
                        // On giving up, any held bearer token is cleared along with its timer and
                        // login type, saved through updateData, and the Weibo token store is
                        // cleared. m.obj is then shown as the error text.
                        if (activity.config.getBearerToken() != null) {
                            activity.config.setBearerToken(null);
                            activity.config.setTokerTimer(0L);
                            activity.config.setLoginType(-1);
                            activity.config.updateData(activity);
                            AccessTokenKeeper.clear(activity);
                        }
                        CommonFun.myToast(activity, (String) m.obj, Toast.LENGTH_LONG);
                    }
                }
                break;
            }
        }
    }
}
