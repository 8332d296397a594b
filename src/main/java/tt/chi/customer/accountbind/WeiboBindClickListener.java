/*
 * Starts a Weibo bind. It shows a progress dialog the user cannot dismiss and marks pendingAction
 * 1 so BindTaskHandler records a Weibo bind. It then builds AuthInfo and an SsoHandler, stores
 * both on the activity, and launches client SSO with WeiboAuthCallback.
 */
package tt.chi.customer.accountbind;

import android.view.View;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class WeiboBindClickListener implements View.OnClickListener {
    final MysetActivity activity;

    WeiboBindClickListener(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.progressDialog = new SFProgrssDialog(activity, "");
        activity.progressDialog.show();
        // Only the callbacks and task handlers can close this dialog.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setCanceledOnTouchOutside(false);

        activity.pendingAction = 1;
        activity.authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Kept on the activity so WeiboAuthCallback can fall back to authorizeWeb with the same
        // handler.
        activity.ssoHandler = new SsoHandler(activity, activity.authInfo);
        activity.ssoHandler.authorizeClientSso(new WeiboAuthCallback(activity));
    }
}
