/*
 * Reports the server's reply to a follow request made from MyFollowsActivity as a toast. A
 * connection failure shows a network-error toast and closes the activity. A reply with code 0
 * shows a success toast, and any other code shows the server's msg text.
 */
package chi.customer.homepage;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class AddFollowTaskHandler
  implements WebServiceConnect.HttpTaskHandler
{
  final MyFollowsActivity activity;

  AddFollowTaskHandler(MyFollowsActivity paramMyFollowsActivity)
  {
    this.activity = paramMyFollowsActivity;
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
      // optInt returns 0 when code is missing, so a reply without a code field is treated as a
      // success.
      if (localJSONObject.optInt("code") == 0)
      {
        try
        {
          CommonFun.myToast(this.activity, "添加关注成功！", Toast.LENGTH_SHORT);
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
      }
      else
      {
        String str = localJSONObject.optString("msg");
        CommonFun.myToast(this.activity, str, Toast.LENGTH_LONG);
      }
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }
}
