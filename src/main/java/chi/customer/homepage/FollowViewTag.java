/*
 * A fresh instance is tagged onto a follows-list row's avatar, label and button on each bind. It
 * carries the row position and sibling views that the click listeners read.
 */
package chi.customer.homepage;

import android.widget.ImageView;
import android.widget.TextView;

class FollowViewTag
{
  ImageView avatarView;
  ImageView followButton;
  int position;
  TextView statusView;
  final FollowsListAdapter adapter;

  FollowViewTag(FollowsListAdapter paramFollowsListAdapter)
  {
    this.adapter = paramFollowsListAdapter;
  }
}
