/*
 * Caches a label row's text view and action button so that recycled views skip findViewById
 * lookups.
 */
package tt.chi.customer.friend;

import android.widget.Button;
import android.widget.TextView;

class LabelViewHolder
{
    final WeiboFriendFragment fragment;

    LabelViewHolder(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    TextView labelText;
    Button actionButton;
}
