package tt.chi.customer.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

/**
 * Receives the Weibo authorization result. A valid token is saved with AccessTokenKeeper and kept
 * on ThirdLogin, then used to build a UsersAPI that fetches the user by uid and reports to
 * weiboRequestListener. An invalid token or an exception sets isNeedFinish back to true and shows
 * a toast. When the exception says the Weibo client isn't installed, it starts web authorization
 * instead, with a new callback of this class.
 */
class WeiboAuthCallback implements WeiboAuthListener {
    final ThirdLogin login;

    WeiboAuthCallback(ThirdLogin login) {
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
    public void onComplete(Bundle values) {
        // Kept on ThirdLogin because WeiboUserInfoListener later reads its token, refresh token,
        // uid and expiry from this field.
        login.weiboToken = Oauth2AccessToken.parseAccessToken(values);
        if (login.weiboToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(login, login.weiboToken);

            login.weiboUsersApi = new UsersAPI(login, "YOUR_WEIBO_APP_KEY", login.weiboToken);
            // The uid must be numeric, because Long.parseLong throws on any other text.
            long uid = Long.parseLong(login.weiboToken.getUid());
            login.weiboUsersApi.show(uid, login.weiboRequestListener);
        } else {
            CustomApplication.isNeedFinish = true;
            // A code may come back even when the token is invalid; if so, its text is added to the
            // toast.
            String code = values.getString("code");
            String message = "fail";
            if (!TextUtils.isEmpty(code)) {
                message += "\nObtained the code: " + code;
                CommonFun.myToast(login, message, Toast.LENGTH_LONG);
            } else {
                CommonFun.myToast(login, login.getString(R.string.str_authorize_fail),
                        Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        CustomApplication.isNeedFinish = true;
        String message = e.getMessage();
        // Matches the exception message exactly; any other wording falls through to the generic
        // toast.
        if (message.equals("not install weibo client!!!!!")) {
            // Switched back to false because a web authorization is starting and the flow keeps
            // running.
            CustomApplication.isNeedFinish = false;
            login.weiboSsoHandler.authorizeWeb(new WeiboAuthCallback(login));
            // The authorize-fail toast is still shown, even though web authorization has just
            // started.
            CommonFun.myToast(login, login.getString(R.string.str_authorize_fail),
                    Toast.LENGTH_LONG);
        } else {
            CommonFun.myToast(login, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }
}
