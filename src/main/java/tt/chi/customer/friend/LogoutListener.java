/*
 * Reacts to a Weibo logout request. On completion it clears the stored access token through
 * AccessTokenKeeper. An error is ignored, so the token stays saved.
 */
package tt.chi.customer.friend;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

class LogoutListener implements RequestListener
{
    final WeiboFriendFragment fragment;

    LogoutListener(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    public void onComplete(String s)
    {
        AccessTokenKeeper.clear(fragment.getActivity());
    }

    public void onWeiboException(WeiboException weiboexception)
    {
    }
}
