/*
 * Runs fragment UI changes on the thread whose looper the handler was built on, switching on the
 * message code. Code 2 reveals the list and hides the empty view, 3 forwards an SSO authorization
 * result, and 100 refreshes the adapter and drops the progress dialog; other codes are ignored.
 */
package tt.chi.customer.friend;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class FriendHandler extends Handler{
	
	final WeiboFriendFragment friendFragment;
	
	FriendHandler(WeiboFriendFragment friend){
		super();
		
		friendFragment = friend;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what){
		case 2:
			if (friendFragment.emptyLayout != null) {
				friendFragment.emptyLayout.setVisibility(View.GONE);
			}
			
			if (friendFragment.friendListView != null) {
				friendFragment.friendListView.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			// Code 3 expects msg.obj to be a JSONObject holding requestCode, resultCode and the
			// result Intent under "data"; a missing key is logged and the callback skipped.
			JSONObject responseJson = (JSONObject) msg.obj;
			if (friendFragment.ssoHandler != null) {
				try {
					friendFragment.ssoHandler.authorizeCallBack(responseJson.getInt("requestCode"), 
							responseJson.getInt("resultCode"), (Intent)responseJson.get("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 100:
			if(friendFragment.listAdapter!=null){
				friendFragment.listAdapter.notifyDataSetChanged();
			}
			if(friendFragment.progressDialog!=null && friendFragment.progressDialog.isShowing()){
				friendFragment.progressDialog.dismiss();
			}
			// Clearing the field lets the next long action create a fresh dialog.
			friendFragment.progressDialog = null;
			break;
		}
		
	}
}
