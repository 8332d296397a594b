/*
 * Starts Weibo login. It builds AuthInfo with the app key, redirect URL and requested permission
 * scopes, and keeps it and an SsoHandler on the fragment so the callback can fall back to web
 * login. It then begins authorization with a WeiboAuthCallback that receives the result.
 */
package tt.chi.customer.friend;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

class WeiboAuthRunnable implements Runnable
{
    final WeiboFriendFragment fragment;

    WeiboAuthRunnable(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    public void run()
    {
        // 创建微博实例
        fragment.authInfo = new AuthInfo(fragment.getActivity(), "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        fragment.ssoHandler = new SsoHandler(fragment.getActivity(), fragment.authInfo);
        fragment.ssoHandler.authorize(new WeiboAuthCallback(fragment));
    }
}
