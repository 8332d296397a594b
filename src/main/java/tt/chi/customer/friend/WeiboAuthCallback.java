/*
 * Receives the result of Weibo authorization. On success it parses the access token from the
 * returned bundle, saves it with AccessTokenKeeper and requests the user's profile through
 * UsersAPI, with the reply going to the fragment's followListener. Cancelling closes the progress
 * dialog, hides the friend list and shows the empty view with a not-bound or needs-authorization
 * message, chosen by the app's bind flag. An error saying the Weibo client is not installed
 * retries through web login with a fresh callback, and any other error shows its message.
 */
package tt.chi.customer.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class WeiboAuthCallback implements WeiboAuthListener
{
    final WeiboFriendFragment fragment;

    WeiboAuthCallback(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    public void onCancel()
    {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
        {
            fragment.progressDialog.dismiss();
        }
        fragment.progressDialog = null;
        if (!((CustomApplication) fragment.getActivity().getApplication()).getWeiboBind())
        {
            // 没绑定
            if (fragment.emptyLayout != null)
            {
                // 0 is View.VISIBLE and 8 is View.GONE.
                fragment.emptyLayout.setVisibility(0);
                fragment.emptyTextView.setText(fragment.getString(R.string.not_bind_sina));
            }
        }else {
            if (fragment.emptyLayout != null) {
                fragment.emptyLayout.setVisibility(0);
                fragment.emptyTextView.setText(fragment.getString(R.string.str_need_authorization));
            }
        }
        if (fragment.friendListView != null) {
            fragment.friendListView.setVisibility(8);
        }
    }

    public void onComplete(Bundle bundle)
    {
        fragment.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // If the session is invalid and the bundle carries a code, only that code is toasted.
        // Without a code nothing happens, and the progress dialog stays as it is.
        if (fragment.accessToken.isSessionValid())
        {
            AccessTokenKeeper.writeAccessToken(fragment.getActivity(), fragment.accessToken);
            fragment.usersApi = new UsersAPI(fragment.getActivity(), "YOUR_WEIBO_APP_KEY", fragment.accessToken);
            long l = Long.parseLong(fragment.accessToken.getUid());
            fragment.usersApi.show(l, fragment.followListener);
        }
        else
        {
            String s = bundle.getString("code");
            if (!TextUtils.isEmpty(s))
            {
                String s1 = (new StringBuilder("fail\nObtained the code: ")).append(s).toString();
                CommonFun.myToast(fragment.getActivity(), s1, Toast.LENGTH_LONG);
            }
        }
    }

    public void onWeiboException(WeiboException weiboexception)
    {
        // This matches the SDK's exact message text, so any change to that text sends the failure
        // to the toast branch instead of web login.
        if (weiboexception.getMessage().equals("not install weibo client!!!!!"))
        {
            fragment.ssoHandler.authorizeWeb(new WeiboAuthCallback(fragment));
        }
        else
        {
            String s = (new StringBuilder("Auth exception : ")).append(weiboexception.getMessage()).toString();
            CommonFun.myToast(fragment.getActivity(), s, Toast.LENGTH_LONG);
        }
    }
}
