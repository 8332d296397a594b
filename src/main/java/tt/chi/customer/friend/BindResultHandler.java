/*
 * Handles the server's reply to binding the Weibo account. A connection failure closes the
 * progress dialog and shows a fixed toast. A reply with code 0 or 5036 signals the UI handler and
 * requests the account's Weibo followers. Any other code logs out of Weibo, shows the server's
 * message and switches the screen to the not-bound empty view.
 */
package tt.chi.customer.friend;

import android.os.Message;
import android.widget.Toast;

import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnect;

class BindResultHandler implements WebServiceConnect.HttpTaskHandler
{
    final WeiboFriendFragment fragment;

    BindResultHandler(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    public void taskFailed(int i)
    {
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        Toast.makeText(fragment.getActivity(), "\u65E0\u6CD5\u8FDE\u63A5\u7F51\u7EDC\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\uFF01", Toast.LENGTH_LONG).show();
    }

    public void taskSuccessful(String s)
    {
        JSONObject jsonobject;
        Message message;
        long l;
        try
        {
            jsonobject = new JSONObject(s);
            int i = jsonobject.optInt("code");
            // A missing code reads as 0 through optInt and counts as success. Code 5036 takes the
            // same path but leaves the bound flag unset.
            if (i != 0 && i != 5036)
            {
                fragment.logoutWeibo();
                String s1 = jsonobject.getString("msg");
                Toast.makeText(fragment.getActivity(), s1, Toast.LENGTH_LONG).show();
                if (fragment.progressDialog != null)
                {
                    fragment.progressDialog.dismiss();
                    fragment.progressDialog = null;
                }
                if (fragment.emptyLayout != null)
                {
                    // 0 is View.VISIBLE and 8 is View.GONE.
                    fragment.emptyLayout.setVisibility(0);
                    fragment.emptyTextView.setText(fragment.getString(R.string.not_bind_sina));
                }
                if (fragment.friendListView != null)
                {
                    fragment.friendListView.setVisibility(8);
                }
            }
            else
            {
                if (i == 0)
                {
                    ((CustomApplication) fragment.getActivity().getApplication()).setWeiboBind(true);
                }
                message = fragment.uiHandler.obtainMessage();
                message.what = 2;
                fragment.uiHandler.sendMessage(message);
                // parseLong throws if the uid is not numeric. The catch below then only logs it,
                // so no follower request is sent.
                l = Long.parseLong(fragment.accessToken.getUid());
                fragment.friendshipsApi = new FriendshipsAPI(fragment.getActivity(), "YOUR_WEIBO_APP_KEY", fragment.accessToken);
                // Asks for up to 200 followers starting at cursor 0, and the reply goes to
                // statusListener.
                fragment.friendshipsApi.followers(l, 200, 0, false, fragment.statusListener);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
