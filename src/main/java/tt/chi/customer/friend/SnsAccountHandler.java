/*
 * Handles the server's reply that carries the Weibo account data. A connection failure shows a
 * cannot-connect toast and finishes the activity. A reply with code 0 stores the data array on the
 * fragment, broadcasts the followed account info and the Weibo user info under a num_changed
 * action, and has the fragment show its content. Any other code shows the server's message. Both
 * paths close the progress dialog and set it to null, so the next action creates a fresh one.
 */
package tt.chi.customer.friend;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class SnsAccountHandler implements WebServiceConnect.HttpTaskHandler
{
    final WeiboFriendFragment fragment;

    SnsAccountHandler(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    public void taskFailed(int i)
    {
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
        fragment.progressDialog = null;
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        if (fragment.getActivity() != null)
        {
            fragment.getActivity().finish();
        }
    }

    public void taskSuccessful(String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.optInt("code");
            // Only code 0 counts as success here, and a missing code reads as 0 through optInt.
            if (i != 0)
            {
                String s1 = jsonobject.getString("msg");
                CommonFun.myToast(fragment.getActivity(), s1, Toast.LENGTH_LONG);
            }
            else
            {
                fragment.weiboSnsJson = jsonobject.optJSONArray("data");
                Intent intent = new Intent("tt.chi.customer.weibosnsaccount.num_changed");
                intent.putExtra("weiboSnsInfo", fragment.getFollowedSnsInfo());
                intent.putExtra("weiboUserInfo", fragment.getWeiboUserInfo());
                // setPackage limits delivery of the broadcast to receivers inside this app.
                intent.setPackage(fragment.getActivity().getPackageName());
                fragment.getActivity().sendBroadcast(intent);
                fragment.showContent();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
        fragment.progressDialog = null;
    }
}
