/*
 * Handles a tap on a follows-list row's status label by storing the row position in
 * selectedPosition. It then opens MyFollowPopActivity for result with request code 1, passing the
 * row's follower_info._id as user_id. Unlike the fans version, it passes no owner_id and stores no
 * row views. On a JSON error, selectedPosition has already been updated but no pop-up opens.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class FollowPopClickListener
  implements View.OnClickListener
{
  final FollowsListAdapter adapter;

  FollowPopClickListener(FollowsListAdapter paramFollowsListAdapter)
  {
    this.adapter = paramFollowsListAdapter;
  }

  public void onClick(View paramView)
  {
    try
    {
      FollowViewTag localFollowViewTag = (FollowViewTag)paramView.getTag();
      this.adapter.activity.selectedPosition = localFollowViewTag.position;
      JSONObject localJSONObject = (JSONObject)this.adapter.activity.followItems.get(this.adapter.activity.selectedPosition);
      Intent localIntent = new Intent(this.adapter.activity, MyFollowPopActivity.class);
      String str = localJSONObject.getJSONObject("follower_info").getString("_id");
      Bundle localBundle = new Bundle();
      localBundle.putString("user_id", str);
      localIntent.putExtras(localBundle);
      this.adapter.activity.startActivityForResult(localIntent, 1);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
