/*
 * Starts a Weibo login. It marks the flow as running, sets loginType 1 and builds AuthInfo with
 * the app key, redirect and requested scopes. SSO authorization then runs through an SsoHandler
 * kept on ThirdLogin, with a new WeiboAuthCallback. Last, it shows a cancelable progress dialog.
 */
package tt.chi.customer.login;

import android.view.View;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

class WeiboLoginClickListener implements View.OnClickListener {
    final ThirdLogin login;

    WeiboLoginClickListener(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        CustomApplication.isNeedFinish = false;

        login.loginType = 1;

        login.weiboAuthInfo = new AuthInfo(login,
                "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        // Kept on ThirdLogin because WeiboAuthCallback reuses it to call authorizeWeb when the
        // client is missing.
        login.weiboSsoHandler = new SsoHandler(login, login.weiboAuthInfo);
        login.weiboSsoHandler.authorize(new WeiboAuthCallback(login));

        login.progressDialog = new SFProgrssDialog(login, login.getString(R.string.str_login_ing));
        login.progressDialog.show();
        login.progressDialog.setCancelable(true);
    }
}
