/*
 * Handles the reply to a page request for FriendDishCommentFragment's comment feed. A successful
 * reply is unpacked record by record into the owner's parallel lists, pageSize is advanced, and
 * load-more is set from the page length. Failures and error codes show a toast, stop the refresh
 * and re-enable load-more. Both methods dismiss and null the progress dialog at the start of their
 * own paths.
 */
package customer.mainaction;

import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;
import tt.chi.customer.R;

class FriendCommentsHandler implements WebServiceConnectGet.HttpTaskHandler {
	final FriendDishCommentFragment owner;
	
	FriendCommentsHandler(FriendDishCommentFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void taskFailed(int resultId) {
		CommonFun.myToast(owner.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		owner.stopRefresh();
		if(owner.progressDialog != null){
			owner.progressDialog.dismiss();
        	owner.progressDialog = null;
        }
		// pageSize is not advanced on failure, and load-more is switched back on so the user can
		// try again.
		owner.listView.setPullLoadEnable(true);
		return;
	}
	
	@Override
	public void taskSuccessful(String results) {
		if(owner.progressDialog != null){
			owner.progressDialog.dismiss();
        	owner.progressDialog = null;
        }
		// This is cleared on any reply that arrives, even one with an error code or bad JSON,
		// because it runs before parsing.
		owner.refreshOnResume = false;
		try {
			JSONObject curRet = new JSONObject(results);
			if (curRet.getInt("code") == 0) {
				// loadingFlag requests a full reload, so every list is emptied and the rows added
				// below start at index 0.
				if (owner.loadingFlag) {
					owner.commentIds.clear();
					owner.commentTimes.clear();
			    	owner.userNames.clear();
			    	owner.commentContents.clear();
			    	owner.userAvatars.clear();
			    	owner.likeCounts.clear();
			    	owner.commentCounts.clear();
			    	owner.distances.clear();
			    	owner.dishNames.clear();
			    	owner.imageUrls.clear();
			    	owner.imageVersions.clear();
			    	owner.addresses.clear();
			    	owner.prices.clear();
			    	owner.ratings.clear();
			    	owner.favoriteStates.clear();
			    	owner.likeStates.clear();
			    	owner.pendingIds.clear();
			    	owner.dishIds.clear();
				}
				JSONArray curCommentArray = curRet.getJSONArray("data");
		    	
		    	// Read before the page counter is advanced below.
		    	boolean flag = owner.pageSize == 0;
		    	// This is the list size before this page is added, which is the index of the first
		    	// new row. With 20 rows already loaded, the new page starts at 20.
		    	int position = owner.commentCounts.size();
		    	if (curCommentArray.length() > 0) {
		    		for (int i=0;i<curCommentArray.length();i++) {
		    			JSONObject curComment = curCommentArray.getJSONObject(i);
				    	owner.commentIds.add(curComment.optString("_id"));
				    	// user_info, eatery_info, location_info, dish_info and price are read with
				    	// getJSONObject. A record missing any of them throws, and the rest of the
				    	// reply is handled by the catch block.
				    	JSONObject userObject = curComment.getJSONObject("user_info");
				    	owner.likeCounts.add(userObject.optString("_id"));
				    	owner.commentCounts.add(userObject.optString("nick_name"));
				    	owner.distances.add(userObject.optString("image_ver"));
				    	JSONObject eateryObj = curComment.getJSONObject("eatery_info");
				    	owner.pendingIds.add(eateryObj.getString("_id"));
				    	JSONObject locationObj = curComment.getJSONObject("location_info");
				    	String addr = locationObj.optString("region_name");
				    	// drop the first two space-separated parts of the region name
				    	for (int j=0;j<2;j++) {
				    		// If there is no space, indexOf gives -1 and substring(0) leaves addr
				    		// unchanged. For example, "A B C D" becomes "C D".
				    		addr = addr.substring(addr.indexOf(" ") + 1);
				    	}
				    	owner.imageVersions.add(addr);
				    	owner.addresses.add(eateryObj.optString("name"));
				    	JSONObject dishObj = curComment.getJSONObject("dish_info");
				    	owner.dishIds.add(dishObj.getString("_id"));
				    	owner.commentTimes.add(dishObj.optString("name"));
				    	owner.userNames.add(dishObj.optString("image_ver", "0"));
				    	owner.commentContents.add(curComment.optString("image_ver"));
				    	JSONObject priceObj = dishObj.getJSONObject("price");
				    	String defaultPrice = priceObj.getString("default");
				    	owner.userAvatars.add(CommonFun.fromFenToYuan(defaultPrice));
				    	owner.prices.add(curComment.optInt("like_count"));
				    	owner.dishNames.add(curComment.optString("content"));
				    	owner.imageUrls.add(curComment.optLong("created_at"));
				    	owner.ratings.add(curComment.optInt("reply_count"));
				    	// A missing or null rels gives false for both flags; otherwise optBoolean
				    	// returns false for any absent key.
				    	if (curComment.isNull("rels")) {
				    		owner.favoriteStates.add(false);
				    		owner.likeStates.add(false);
				    	}
				    	else {
				    		JSONObject relsObj = curComment.getJSONObject("rels");
				    		owner.favoriteStates.add(relsObj.optBoolean("faved"));
				    		owner.likeStates.add(relsObj.optBoolean("comment_liked"));
				    	}
		    		}
		    		owner.pageSize++;
		    		owner.stopRefresh();
		    		// A page with fewer than 10 records is taken as the last one. For example, 7
		    		// records turn load-more off and 10 keep it on.
		    		if (curCommentArray.length() < 10) {
	    				owner.listView.setPullLoadEnable(false);
	    			} else {
	    				owner.listView.setPullLoadEnable(true);
	    			}
		        	// Only the first page attaches the adapter; later pages keep the adapter that
		        	// is already attached.
		        	if (flag) {
		        		owner.listView.setAdapter(owner.listAdapter);
		        	} else {
		        		owner.listView.requestLayout();
		        		View view = owner.listAdapter.getView(position, null, null);
		        		view.invalidate();
		        	}
		    	} else {
		    		// An empty reply turns off load-more and installs the empty-data text. This
		    		// happens for any page, not only the first.
		    		owner.stopRefresh();
		    		owner.listView.setPullLoadEnable(false);
		    		owner.emptyDataText.setText(R.string.null_friend_comments);
            		owner.listView.setEmptyView(owner.emptyDataText);
		    	}
			} else {
        		CommonFun.myToast(owner.getActivity(), curRet.getString("msg"), Toast.LENGTH_SHORT);
        		owner.stopRefresh();
        		owner.listView.setPullLoadEnable(true);
        	}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.stopRefresh();
			owner.listView.setPullLoadEnable(true);
		}
	}
}
