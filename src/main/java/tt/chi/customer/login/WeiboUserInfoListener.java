/*
 * Receives the Weibo user show response, parses it into a User and calls loginWithThirdParty with
 * provider "weibo". The call passes the screen name, the avatar, a gender code and the token data
 * from login.weiboToken. An empty response is ignored. A response that can't be parsed, or a
 * request exception, sets isNeedFinish back to true and shows a toast.
 */
package tt.chi.customer.login;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class WeiboUserInfoListener implements RequestListener {
    final ThirdLogin login;

    WeiboUserInfoListener(ThirdLogin login) {
        this.login = login;
    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            User user = User.parse(response);
            if (user != null) {
                // The screen name is stored as ThirdLogin's openId and passed as the name, while
                // the Weibo uid goes into the openId argument of the call.
                login.openId = user.screen_name;
                String icon = user.avatar_large;
                // "f" maps to 0, "m" keeps 1 and anything else becomes 2, the same codes the QQ
                // path uses.
                int gender = 1;
                if (user.gender.equals("f")) {
                    gender = 0;
                } else if (!user.gender.equals("m")) {
                    gender = 2;
                }

                // Uses the current time as the token time and the token's own expiry time.
                login.loginWithThirdParty(login.openId, gender, icon, "weibo",
                        login.weiboToken.getToken(), login.weiboToken.getRefreshToken(),
                        login.weiboToken.getUid(), System.currentTimeMillis(),
                        login.weiboToken.getExpiresTime(), "2.0");
            } else {
                CustomApplication.isNeedFinish = true;
                CommonFun.myToast(login, response, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        CustomApplication.isNeedFinish = true;
        LogUtil.e("weiboUserInfo", e.getMessage());
        // The exception message is parsed as an error body to build the toast text.
        ErrorInfo info = ErrorInfo.parse(e.getMessage());
        CommonFun.myToast(login, info.toString(), Toast.LENGTH_LONG);
    }
}
