/*
 * A fresh instance is tagged onto a fans-list row's avatar, label and button on each bind. It
 * carries the row position and sibling views that the click listeners read.
 */
package chi.customer.homepage;

import android.widget.ImageView;
import android.widget.TextView;

class FanViewTag
{
  ImageView avatarView;
  ImageView followButton;
  int position;
  TextView statusView;
  final FansListAdapter adapter;

  FanViewTag(FansListAdapter paramFansListAdapter)
  {
    this.adapter = paramFansListAdapter;
  }
}
