/*
 * Handles the server reply to a follow request sent from PhoneContactsFragment for the contact
 * given as phone. When "code" is 0, it marks the row at selectedIndex as followed, sets "follow"
 * on each phoneSnsJson entry whose "user_id" matches, refreshes the list and adds the id to
 * pendingItems. Any other code shows the server's "msg", and a network failure shows only a toast.
 */
package tt.chi.customer.friend;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class FriendFollowHandler implements WebServiceConnect.HttpTaskHandler {

	final PhoneContactsFragment fragment;
	final String phone;

	FriendFollowHandler(final PhoneContactsFragment _fragment, final String _phone) {
		fragment = _fragment;
		phone = _phone;
	}

	@Override
	public void taskFailed(int code) {
		CommonFun.myToast(fragment.getActivity(),
				"无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
	}

	@Override
	public void taskSuccessful(String result) {
		try {
			final JSONObject robj = new JSONObject(result);
			int codex = robj.optInt("code");

			if (codex == 0) {
				try {
					// selectedIndex must still be the row that FollowClickListener stored before
					// the request, because the row is updated by index and not looked up by id.
					fragment.followedItems.get(fragment.selectedIndex).put("followed", true);
					for (int j = 0; j < fragment.phoneSnsJson.length(); j++)
						if (phone.equals(fragment.phoneSnsJson.getJSONObject(j).optString("user_id")))
							fragment.phoneSnsJson.getJSONObject(j).put("follow", true);
					fragment.adapter.notifyDataSetChanged();
					CommonFun.myToast(fragment.getActivity(), "添加关注成功！", Toast.LENGTH_LONG);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				// This runs even if updating the rows threw, because it sits outside the inner
				// try.
				fragment.pendingItems.add(phone);
				final Intent i = new Intent("tt.chi.customer.phonesnsaccount.change");
				i.putExtra("snsinfo", fragment.pendingItems);
			} else {
				String err_msg = robj.getString("msg");
				CommonFun.myToast(fragment.getActivity(), err_msg, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
