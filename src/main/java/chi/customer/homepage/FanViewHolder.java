/*
 * Holds the four cached views of one inflated fans-list row, so FansListAdapter can rebind a
 * recycled row without calling findViewById again.
 */
package chi.customer.homepage;

import android.widget.ImageView;
import android.widget.TextView;

class FanViewHolder
{
  ImageView avatarView;
  ImageView followButton;
  TextView nameView;
  TextView statusView;
  final FansListAdapter adapter;

  FanViewHolder(FansListAdapter paramFansListAdapter)
  {
    this.adapter = paramFansListAdapter;
  }
}
