/*
 * Handles a tap on a follows-list row's follow button by calling followUser with the row's
 * follower_info._id. Unless that id is the current user's, it hides the button, shows the status
 * label and sets followStates to true at the row position. Later rebinds of the row then show it
 * as followed.
 */
package chi.customer.homepage;

import android.view.View;

import org.json.JSONObject;

class FollowButtonClickListener
  implements View.OnClickListener
{
  final FollowsListAdapter adapter;

  FollowButtonClickListener(FollowsListAdapter paramFollowsListAdapter)
  {
    this.adapter = paramFollowsListAdapter;
  }

  public void onClick(View paramView)
  {
    try
    {
      FollowViewTag localFollowViewTag = (FollowViewTag)paramView.getTag();
      String str = ((JSONObject)this.adapter.activity.followItems.get(localFollowViewTag.position)).getJSONObject("follower_info").getString("_id");
      this.adapter.activity.followUser(str);
      if (!this.adapter.activity.myId.equals(str))
      {
        localFollowViewTag.followButton.setVisibility(8);
        localFollowViewTag.statusView.setVisibility(0);
        this.adapter.activity.followStates.set(localFollowViewTag.position, Boolean.valueOf(true));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
