/*
 * Receives the Weibo profile fetched after authorization. When the profile parses, it binds
 * provider "weibo" with the token, uid and expiry from activity.accessToken and uses the screen
 * name as the nickname. A parse failure or an SDK exception shows a toast and closes the progress
 * dialog.
 */
package tt.chi.customer.accountbind;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;

class WeiboUserInfoListener implements RequestListener {
    final MysetActivity activity;

    WeiboUserInfoListener(MysetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        // An empty response is ignored.
        if (!TextUtils.isEmpty(response)) {
            // 调用 User#parse 将JSON串解析成User对象
            LogUtil.i("weiboUserInfo", response);
            User user = User.parse(response);
            if (user != null) {
                // weiboUid receives the screen name, not the numeric uid.
                activity.weiboUid = user.screen_name;
                //bind token
                activity.bindAccount("weibo",
                        activity.accessToken.getToken(),
                        activity.accessToken.getUid(),
                        System.currentTimeMillis(),
                        activity.accessToken.getExpiresTime(),
                        "2.0", activity.weiboUid);
            } else {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        LogUtil.e("weiboUserInfo", e.getMessage());
        // Turns the exception text into the SDK's error model for display.
        ErrorInfo info = ErrorInfo.parse(e.getMessage());
        Toast.makeText(activity, info.toString(), Toast.LENGTH_LONG).show();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
