/*
 * Receives the Weibo SSO authorization. A valid token is saved, kept in activity.accessToken and
 * used to fetch the user's profile through UsersAPI with requestListener, which continues the
 * bind. An invalid token, a cancel or an exception closes the progress dialog. When the SDK
 * reports that no client is installed, authorization is retried in a web view with a fresh
 * callback.
 */
package tt.chi.customer.accountbind;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class WeiboAuthCallback implements WeiboAuthListener {
    final MysetActivity activity;

    WeiboAuthCallback(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (activity.accessToken.isSessionValid()) {
            // 保存 Token 到 SharedPreferences
            AccessTokenKeeper.writeAccessToken(activity, activity.accessToken);
            activity.usersApi = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY",
                    activity.accessToken);
            // Long.parseLong throws NumberFormatException for a non-numeric uid, and nothing here
            // catches it.
            long uid = Long.parseLong(activity.accessToken.getUid());
            activity.usersApi.show(uid, activity.requestListener);
        } else {
            // A "code" value without a valid token is shown in the toast.
            String code = values.getString("code");
            if (!TextUtils.isEmpty(code)) {
                String message = "fail" + "\nObtained the code: " + code;
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
            Toast.makeText(activity, "绑定失败", Toast.LENGTH_LONG).show();
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
    }

    @Override
    public void onCancel() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // The fallback is chosen by the exact text of the SDK's exception message.
        if (e.getMessage().equals("not install weibo client!!!!!")) {
            activity.ssoHandler.authorizeWeb(new WeiboAuthCallback(activity));
        } else {
            String message = "Auth exception : " + e.getMessage();
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        // The dialog is dismissed even when the web fallback starts.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
