/*
 * Applies a fetched favourite and like status to one row of FriendDishCommentFragment. On success
 * it overwrites favoriteStates and likeStates at the stored position and redraws the list;
 * otherwise it shows a toast.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class FavStatusHandler implements WebServiceConnectGet.HttpTaskHandler {
	final FriendDishCommentFragment owner;
	final int position;
	
	FavStatusHandler(FriendDishCommentFragment owner, int position) {
		this.owner = owner;
		// set replaces an entry rather than adding one, so position must already be a valid index
		// in both lists.
		this.position = position;
	}
	
	@Override
	public void taskFailed(int resultId) {
		CommonFun.myToast(owner.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
	}
	
	@Override
	public void taskSuccessful(String results) {
		try {
			JSONObject obj = new JSONObject(results);
			int code = obj.getInt("code");
			if (code == 0) {
				JSONObject dataObj = obj.getJSONObject("data");
				// A missing or null rels object counts as neither favourited nor liked.
				if (dataObj.isNull("rels")) {
		    		owner.favoriteStates.set(position, false);
		    		owner.likeStates.set(position, false);
		    	}
		    	else {
		    		JSONObject relsObj = dataObj.getJSONObject("rels");
		    		// getBoolean requires each key. If faved is absent, nothing changes; if only
		    		// comment_liked is absent, the favourite state is still written before the
		    		// catch logs the error.
		    		owner.favoriteStates.set(position, relsObj.getBoolean("faved"));
		    		owner.likeStates.set(position, relsObj.getBoolean("comment_liked"));
		    	}
				owner.listAdapter.notifyDataSetChanged();
			} else {
				CommonFun.myToast(owner.getActivity(), obj.getString("msg"), Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
