/*
 * Opens MyHomePageActivity for the user whose avatar was tapped in the fans list. The FanViewTag
 * on the view gives the row position, which indexes fanItems. That row's followee_info._id is sent
 * as the user_id extra. If the row JSON lacks either key, the error is logged and nothing opens.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class FanAvatarClickListener
  implements View.OnClickListener
{
  final FansListAdapter adapter;

  FanAvatarClickListener(FansListAdapter paramFansListAdapter)
  {
    this.adapter = paramFansListAdapter;
  }

  public void onClick(View paramView)
  {
    FanViewTag localFanViewTag = (FanViewTag)paramView.getTag();
    try
    {
      String str = ((JSONObject)this.adapter.activity.fanItems.get(localFanViewTag.position)).getJSONObject("followee_info").getString("_id");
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
