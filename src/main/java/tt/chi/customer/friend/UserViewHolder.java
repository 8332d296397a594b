/*
 * Caches a user row's avatar, name and follow or invite button so that recycled rows skip view
 * lookups.
 */
package tt.chi.customer.friend;

import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder
{
    ImageView userPic;
    TextView userName;
    TextView followButton;

    final WeiboFriendFragment fragment;

    UserViewHolder(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }
}
