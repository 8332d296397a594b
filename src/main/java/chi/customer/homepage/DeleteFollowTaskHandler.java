/*
 * Reports the server's reply to an unfollow request sent from MyFollowPopActivity. A connection
 * failure shows a network-error toast and closes the pop-up. Code 0 shows the
 * del_myfollows_success string resource, and any other code shows the server's msg.
 */
package chi.customer.homepage;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DeleteFollowTaskHandler
  implements WebServiceConnectGet.HttpTaskHandler
{
  final MyFollowPopActivity activity;

  DeleteFollowTaskHandler(MyFollowPopActivity paramMyFollowPopActivity)
  {
    this.activity = paramMyFollowPopActivity;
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
      // A missing code reads as 0 because optInt defaults to 0. A non-zero code with no msg makes
      // getString throw, and the outer catch only logs it, so no toast appears.
      if (localJSONObject.optInt("code") == 0)
      {
        try
        {
          CommonFun.myToast(this.activity, this.activity.getString(R.string.del_myfollows_success), Toast.LENGTH_SHORT);
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
      }
      else
      {
        String str = localJSONObject.getString("msg");
        CommonFun.myToast(this.activity, str, Toast.LENGTH_LONG);
      }
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }
}
