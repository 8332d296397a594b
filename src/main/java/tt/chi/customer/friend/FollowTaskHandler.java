/*
 * Handles the server reply to one follow request for a registered contact of WeiboFriendFragment.
 * A reply with code 0 marks the user JSON as followed, adds its idstr to the fragment's
 * followedIds and broadcasts the updated id list inside the app's own package. Any other code
 * shows the server's message. The showToast flag separates a single follow, which toasts and asks
 * the fragment's UI handler to refresh, from a bulk follow, which stays quiet.
 */
package tt.chi.customer.friend;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class FollowTaskHandler implements WebServiceConnect.HttpTaskHandler{
	
	final WeiboFriendFragment fragment;
	final JSONObject userJson;
	final boolean showToast;
	
	FollowTaskHandler(WeiboFriendFragment frag, JSONObject user, boolean isSingle){
		fragment = frag;
		userJson = user;
		showToast = isSingle;
	}

	@Override
	public void taskFailed(int status) {
		if(showToast==true){
			CommonFun.myToast(fragment.getActivity(), 
					"无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		}
		
		// The dialog is dismissed and the field cleared on every failure, so the next action that
		// needs a dialog creates a new one.
		if(fragment.progressDialog!=null){
			fragment.progressDialog.dismiss();
		}
		
		fragment.progressDialog = null;
	}

	@Override
	public void taskSuccessful(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			// optInt yields 0 when "code" is absent or not numeric, so a reply such as {} also
			// takes the success path.
			int resultCode = resultJson.optInt("code");
			if(resultCode==0){
				try {
					// isAllFollowed on the fragment reads this flag.
					userJson.put("followed", true);

					if(showToast==true){
						CommonFun.myToast(fragment.getActivity(), "添加关注成功！", Toast.LENGTH_LONG);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				fragment.followedIds.add(userJson.optString("idstr"));
				
				Intent followIntent = new Intent("tt.chi.customer.weibosnsaccount.change");
				// The extra carries the whole accumulated followedIds list, not only this user's
				// id.
				followIntent.putExtra("snsinfo", fragment.followedIds);
				followIntent.setPackage(fragment.getActivity().getPackageName());
				fragment.getActivity().sendBroadcast(followIntent);
			}
			else{
				if(showToast==true){
					String errMsg = resultJson.optString("msg");
					CommonFun.myToast(fragment.getActivity(), errMsg, Toast.LENGTH_LONG);
				}
			}
			// Message 100 makes FriendHandler refresh the list and dismiss the dialog; only single
			// follows send it from here.
			if(showToast==true && fragment.uiHandler!=null){
				fragment.uiHandler.sendEmptyMessage(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
