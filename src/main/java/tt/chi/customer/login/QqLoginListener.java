/*
 * Receives the QQ user info response and passes it to loginWithThirdParty, together with the token
 * data held by login.tencent. The call uses provider "qq", an empty refresh token and OAuth
 * version "2.0". Cancel and error set isNeedFinish back to true and dismiss the progress dialog.
 */
package tt.chi.customer.login;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class QqLoginListener implements IUiListener {
    final ThirdLogin login;

    QqLoginListener(ThirdLogin login) {
        this.login = login;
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
    public void onComplete(Object value) {
        JSONObject json = (JSONObject) value;
        String name = json.optString("nickname");
        String img = json.optString("figureurl_qq_2");
        // A missing gender defaults to "女" and so maps to 0 below. "男" maps to 1, and any other
        // value maps to 2.
        String gender = json.optString("gender", "女");
        String accessToken = login.tencent.getAccessToken();
        String openId = login.tencent.getOpenId();
        // The token time is the moment the user info arrives, not the moment the token was issued.
        long tokenTimer = System.currentTimeMillis();
        // The expiry is passed on exactly as getExpiresIn returns it.
        long expireTime = login.tencent.getExpiresIn();
        int genderPixmap;

        if (gender.equals("女")) {
            genderPixmap = 0;
        } else if (gender.equals("男")) {
            genderPixmap = 1;
        } else {
            genderPixmap = 2;
        }

        login.loginWithThirdParty(name, genderPixmap, img, "qq", accessToken, "", openId,
                tokenTimer, expireTime, "2.0");
    }

    @Override
    public void onError(UiError e) {
        CustomApplication.isNeedFinish = true;
        CommonFun.myToast(login, e.errorMessage, Toast.LENGTH_SHORT);

        if (login.progressDialog != null) {
            login.progressDialog.dismiss();
            login.progressDialog = null;
        }
    }
}
