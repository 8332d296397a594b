/*
 * Handles a tap on a fans-list row's status label by opening MyFollowPopActivity for result with
 * request code 1. It passes the row user's followee_info._id as user_id and the current user's
 * myId as owner_id. selectedPosition is set before the row is read. followLabel and followIcon are
 * set to that row's status and follow views after the launch call, which returns before the pop-up
 * reports back. Any error is logged and stops the remaining steps.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class FanFollowPopClickListener
  implements View.OnClickListener
{
  final FansListAdapter adapter;

  FanFollowPopClickListener(FansListAdapter paramFansListAdapter)
  {
    this.adapter = paramFansListAdapter;
  }

  public void onClick(View paramView)
  {
    try
    {
      FanViewTag localFanViewTag = (FanViewTag)paramView.getTag();
      this.adapter.activity.selectedPosition = localFanViewTag.position;
      JSONObject localJSONObject = (JSONObject)this.adapter.activity.fanItems.get(localFanViewTag.position);
      Intent localIntent = new Intent(this.adapter.activity, MyFollowPopActivity.class);
      String str = localJSONObject.getJSONObject("followee_info").getString("_id");
      Bundle localBundle = new Bundle();
      localBundle.putString("user_id", str);
      localBundle.putString("owner_id", this.adapter.activity.myId);
      localIntent.putExtras(localBundle);
      this.adapter.activity.startActivityForResult(localIntent, 1);
      this.adapter.activity.followLabel = localFanViewTag.statusView;
      this.adapter.activity.followIcon = localFanViewTag.followButton;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
