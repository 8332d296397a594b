/*
 * Holds the fragment and a row's unfollowedUsers index, which getView sets.
 */
package tt.chi.customer.friend;

class InviteTag
{
    final WeiboFriendFragment fragment;
    int position;

    InviteTag(WeiboFriendFragment weibofriendfragment1)
    {
        super();
        fragment = weibofriendfragment1;
    }
}
