/*
 * Handles a Weibo user-list reply. The users array is reduced by the fragment's simplifyUsers and
 * stored as weiboUserJson. Each user's id is then added to registeredUids, and
 * checkRegisteredFriends runs once for the whole batch. An empty list closes the progress dialog
 * and shows a toast, and a Weibo error closes it and shows the parsed error.
 */
package tt.chi.customer.friend;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;

class UsersListListener implements RequestListener
{
    final WeiboFriendFragment fragment;

    UsersListListener(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    public void onComplete(String s)
    {
        // An empty reply is ignored and leaves the progress dialog as it is.
        if (!TextUtils.isEmpty(s))
        {
            LogUtil.i("weiboUserInfo", s);
            try
            {
                JSONObject jobject = new JSONObject(s);
                JSONArray jsonarray = jobject.getJSONArray("users");
                fragment.weiboUserJson = fragment.simplifyUsers(jsonarray);

                if (fragment.weiboUserJson.length() > 0)
                {
                    for (int i = 0; i < fragment.weiboUserJson.length(); ++i)
                    {
                        JSONObject json = (JSONObject) fragment.weiboUserJson.get(i);
                        String id = json.getString("id");
                        // Ids are read as strings. getString throws if a user lacks an id, and the
                        // JSONException catch below then skips checkRegisteredFriends.
                        fragment.registeredUids.put(id);
                    }
                    fragment.checkRegisteredFriends();
                }
                else
                {
                    if (fragment.progressDialog != null)
                    {
                        fragment.progressDialog.dismiss();
                    }
                    fragment.progressDialog = null;
                    CommonFun.myToast(fragment.getActivity(), "获取微博用户数为0", Toast.LENGTH_LONG);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

    public void onWeiboException(WeiboException weiboexception)
    {
        LogUtil.e("weiboUserInfo", weiboexception.getMessage());
        ErrorInfo errorinfo = ErrorInfo.parse(weiboexception.getMessage());
        CommonFun.myToast(fragment.getActivity(), errorinfo.toString(), Toast.LENGTH_LONG);
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
        fragment.progressDialog = null;
    }
}
