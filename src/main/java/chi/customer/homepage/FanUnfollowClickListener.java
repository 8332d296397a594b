/*
 * Handles a tap on a fans-list row's follow button by calling followUser with the row user's
 * followee_info._id. Unless that id is the current user's, it hides the button, shows the status
 * label and sets followStates to true at that position. Later getView calls for the row then keep
 * the followed state.
 */
package chi.customer.homepage;

import android.view.View;

import org.json.JSONObject;

class FanUnfollowClickListener
  implements View.OnClickListener
{
  final FansListAdapter adapter;

  FanUnfollowClickListener(FansListAdapter paramFansListAdapter)
  {
    this.adapter = paramFansListAdapter;
  }

  public void onClick(View paramView)
  {
    try
    {
      FanViewTag localFanViewTag = (FanViewTag)paramView.getTag();
      String str = ((JSONObject)this.adapter.activity.fanItems.get(localFanViewTag.position)).getJSONObject("followee_info").getString("_id");
      this.adapter.activity.followUser(str);
      if (!this.adapter.activity.myId.equals(str))
      {
        localFanViewTag.followButton.setVisibility(8);
        localFanViewTag.statusView.setVisibility(0);
        this.adapter.activity.followStates.set(localFanViewTag.position, Boolean.valueOf(true));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
