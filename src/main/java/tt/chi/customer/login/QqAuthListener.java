/*
 * Receives the QQ authorization result. When it carries a token, an expiry and an openid, it
 * stores them on ThirdLogin's Tencent instance and calls loadQqUserInfo. Every other outcome,
 * whether cancel, error, a null or empty response, or a missing field, sets isNeedFinish back to
 * true and dismisses ThirdLogin's progress dialog.
 */
package tt.chi.customer.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.Util;

class QqAuthListener implements IUiListener {
    final ThirdLogin login;

    QqAuthListener(ThirdLogin login) {
        this.login = login;
    }

    protected void parseTokenResponse(JSONObject json) {
        try {
            // getString throws when a key is missing, and the catch turns that into a toast of the
            // exception message. Values that are present but empty make the method return without
            // doing anything.
            String token = json.getString("access_token");
            String expires = json.getString("expires_in");
            String openId = json.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                // Token and openid are set before loadQqUserInfo runs, so the session is in place
                // when that step starts.
                login.tencent.setAccessToken(token, expires);
                login.tencent.setOpenId(openId);
                login.loadQqUserInfo();
            }
        } catch (Exception e) {
            CustomApplication.isNeedFinish = true;
            CommonFun.myToast(login, e.getMessage(), Toast.LENGTH_SHORT);

            if (login.progressDialog != null) {
                login.progressDialog.dismiss();
                login.progressDialog = null;
            }
        }
    }

    @Override
    public void onCancel() {
        CustomApplication.isNeedFinish = true;

        if (login.progressDialog != null) {
            login.progressDialog.dismiss();
            login.progressDialog = null;
        }
    }

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            CustomApplication.isNeedFinish = true;
            CommonFun.myToast(login, "登录失败", Toast.LENGTH_SHORT);

            if (login.progressDialog != null) {
                login.progressDialog.dismiss();
                login.progressDialog = null;
            }

            return;
        }

        JSONObject json = (JSONObject) response;
        // An empty JSON object is treated the same as a null response.
        if (null != json && json.length() == 0) {
            CustomApplication.isNeedFinish = true;
            CommonFun.myToast(login, "登录失败", Toast.LENGTH_SHORT);

            if (login.progressDialog != null) {
                login.progressDialog.dismiss();
                login.progressDialog = null;
            }

            return;
        }

        parseTokenResponse((JSONObject) response);
    }

    @Override
    public void onError(UiError e) {
        CustomApplication.isNeedFinish = true;
        Util.toastMessage(login, "onError: " + e.errorDetail);
        // Dismisses both Util's dialog and ThirdLogin's own progressDialog.
        Util.dismissDialog();

        if (login.progressDialog != null) {
            login.progressDialog.dismiss();
            login.progressDialog = null;
        }
    }
}
