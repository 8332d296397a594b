/*
 * Receives the result of posting one invite status for the unfollowed user at position. A reply
 * starting with a created_at field counts as posted: a single share shows a success toast, a bulk
 * share marks its slot in shareResults, and both set followStates for that position. A failure
 * also marks the slot true, so the bulk wait in ShareWaitRunnable counts it as finished.
 */
package tt.chi.customer.friend;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;

class InviteShareListener implements RequestListener{

	final WeiboFriendFragment fragment;
	
	final boolean showToast;
	final int position;
	
	InviteShareListener(WeiboFriendFragment frag, boolean isShared, int pos){
		fragment = frag;
		showToast = isShared;
		position = pos;
	}
	
	@Override
	public void onComplete(String response) {
		// Any other reply, including an empty one, is ignored.
		if (!TextUtils.isEmpty(response) && response.startsWith("{\"created_at\"")) {
			try {
				if(showToast==true){
					CommonFun.myToast(fragment.getActivity(), 
							fragment.getString(R.string.str_share_success), Toast.LENGTH_LONG);
				}
				else{
					fragment.shareResults.set(position, true);
				}
				fragment.followStates.put(position, true);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
            
            if(showToast==true && fragment.uiHandler!=null){
				fragment.uiHandler.sendEmptyMessage(100);
			}
        }
	}

	@Override
	public void onWeiboException(WeiboException e) {
		fragment.shareResults.set(position, true);
		if(showToast==true){
			CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.str_share_fail), Toast.LENGTH_LONG);
		}
		
		if(fragment.progressDialog!=null){
			fragment.progressDialog.dismiss();
		}
		
		fragment.progressDialog = null;
	}
	
}
