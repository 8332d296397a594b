/*
 * Holds the four cached views of one inflated follows-list row, so FollowsListAdapter can rebind a
 * recycled row without repeated findViewById lookups.
 */
package chi.customer.homepage;

import android.widget.ImageView;
import android.widget.TextView;

class FollowViewHolder
{
  ImageView avatarView;
  ImageView followButton;
  TextView nameView;
  TextView statusView;
  final FollowsListAdapter adapter;

  FollowViewHolder(FollowsListAdapter paramFollowsListAdapter)
  {
    this.adapter = paramFollowsListAdapter;
  }
}
