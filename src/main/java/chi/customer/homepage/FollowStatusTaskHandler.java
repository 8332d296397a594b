/*
 * Handles the server's reply on whether the current user follows the profile shown in
 * MyHomePageActivity. On code 0, the boolean data selects one of two labels for the follow button.
 * The button is made visible only when ownProfile is false. Any other code shows msg as a toast.
 * After every reply, even one that fails to parse, loadNewsfeeds(true) runs, so the feed load
 * follows this request. A connection failure instead shows a toast and closes the activity without
 * loading.
 */
package chi.customer.homepage;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class FollowStatusTaskHandler
  implements WebServiceConnectGet.HttpTaskHandler
{
  final MyHomePageActivity activity;

  FollowStatusTaskHandler(MyHomePageActivity paramMyHomePageActivity)
  {
    this.activity = paramMyHomePageActivity;
  }

  public void taskFailed(int paramInt)
  {
    CommonFun.myToast(this.activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
    this.activity.finish();
  }

  public void taskSuccessful(String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      // getInt and getBoolean throw on missing keys, which skips the button update and the toast
      // but not the feed load below.
      if (localJSONObject.getInt("code") == 0)
      {
        if (localJSONObject.getBoolean("data"))
        {
          if (!this.activity.ownProfile)
            this.activity.followButton.setVisibility(0);
          this.activity.followButton.setText("已关注");
        }
        else
        {
          if (!this.activity.ownProfile)
            this.activity.followButton.setVisibility(0);
          this.activity.followButton.setText("+  关注");
        }
      }
      else
      {
        String str = localJSONObject.getString("msg");
        CommonFun.myToast(this.activity, str, Toast.LENGTH_LONG);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    this.activity.loadNewsfeeds(true);
  }
}
