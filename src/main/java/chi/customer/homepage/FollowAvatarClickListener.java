/*
 * Opens MyHomePageActivity for the user whose avatar was tapped in the follows list. The
 * FollowViewTag gives the row position, which indexes followItems. That row's follower_info._id
 * becomes the user_id extra. A JSON error is logged and nothing opens.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class FollowAvatarClickListener
  implements View.OnClickListener
{
  final FollowsListAdapter adapter;

  FollowAvatarClickListener(FollowsListAdapter paramFollowsListAdapter)
  {
    this.adapter = paramFollowsListAdapter;
  }

  public void onClick(View paramView)
  {
    FollowViewTag localFollowViewTag = (FollowViewTag)paramView.getTag();
    try
    {
      String str = ((JSONObject)this.adapter.activity.followItems.get(localFollowViewTag.position)).getJSONObject("follower_info").getString("_id");
      Intent localIntent = new Intent(this.adapter.activity, MyHomePageActivity.class);
      localIntent.putExtra("user_id", str);
      this.adapter.activity.startActivity(localIntent);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
