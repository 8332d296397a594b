/*
 * Handles the Weibo user-profile reply that follows authorization. If the reply parses as a user
 * and the app already records a Weibo bind, it signals the UI handler and requests the account's
 * followers. If the app does not record a bind, it asks the fragment to save the account with the
 * token, uid, current time, token expiry, a fixed version string and the screen name. A reply that
 * does not parse as a user, or a Weibo error, closes the progress dialog and shows a toast with
 * the raw reply or the parsed error.
 */
package tt.chi.customer.friend;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;

import tt.chi.customer.commonfunction.CustomApplication;

class UserInfoListener implements RequestListener
{
    final WeiboFriendFragment fragment;

    UserInfoListener(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    public void onComplete(String s)
    {
        if (!TextUtils.isEmpty(s))
        {
            LogUtil.i("weiboUserInfo", s);
            User user = User.parse(s);
            if (user != null)
            {
                if (((CustomApplication) fragment.getActivity().getApplication()).getWeiboBind())
                {
                    // 已绑定
                    Message message = fragment.uiHandler.obtainMessage();
                    message.what = 2;
                    fragment.uiHandler.sendMessage(message);
                    long l = Long.parseLong(fragment.accessToken.getUid());
                    fragment.friendshipsApi = new FriendshipsAPI(fragment.getActivity(), "YOUR_WEIBO_APP_KEY", fragment.accessToken);
                    // This is the same follower request as in the bind handler: up to 200
                    // followers from cursor 0, with results going to statusListener.
                    fragment.friendshipsApi.followers(l, 200, 0, false, fragment.statusListener);
                }
                else
                {
                    // 保存三方账户
                    fragment.saveSnsAccount("weibo", fragment.accessToken.getToken(), fragment.accessToken.getUid(), System.currentTimeMillis(), fragment.accessToken.getExpiresTime(), "2.0",
                            user.screen_name);
                }
            }
            else
            {
                if (fragment.progressDialog != null)
                {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                }
                Toast.makeText(fragment.getActivity(), s, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onWeiboException(WeiboException weiboexception)
    {
        LogUtil.e("weiboUserInfo", weiboexception.getMessage());
        ErrorInfo errorinfo = ErrorInfo.parse(weiboexception.getMessage());
        // ErrorInfo.parse reads the exception message as the error body, and its toString is shown
        // as is.
        Toast.makeText(fragment.getActivity(), errorinfo.toString(), Toast.LENGTH_LONG).show();
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }
}
