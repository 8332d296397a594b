/*
 * Handles the HTTP reply for DishCollectEatery's list. On success it parses the JSON, adds one
 * entry per record to the activity's four parallel lists and updates the pull-to-refresh list. On
 * failure or an error code it shows a toast and ends the refresh. It writes straight into activity
 * fields (the lists, nextId, progressDialog, listView and adapter), so those must exist before the
 * request runs.
 */
package customer.mainaction;

import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;
import tt.chi.customer.R;

class CollectListHandler implements WebServiceConnectGet.HttpTaskHandler {
	final DishCollectEatery activity;
	
	CollectListHandler(DishCollectEatery activity) {
		this.activity = activity;
	}
	
	@Override
	public void taskFailed(int resultId) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		// The refresh is ended on failure too, so the list does not stay in its loading state.
		activity.listView.onRefreshComplete();
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
        }
		return;
	}
	
	@Override
	public void taskSuccessful(String results) {
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
        }
		try {
			JSONObject retObj = new JSONObject(results);
			if (retObj.getInt("code") == 0) {
				// When activity.loading is set the lists are emptied first, so this page replaces
				// the old rows instead of being appended to them.
				if (activity.loading) {
					activity.items.clear();
					activity.dishItems.clear();
					activity.extraItems.clear();
					activity.pendingItems.clear();
				}
				// nextId is still 0 only before any page has loaded, so flag marks the first page.
				// The adapter is attached for that page and only notified for later ones.
				boolean flag = activity.nextId == 0;
				JSONArray data = retObj.getJSONArray("data");
				if (data.length() > 0) {
					for (int i=0;i<data.length();i++) {
						JSONObject curData = data.getJSONObject(i);
						// This is overwritten on each record, so after the loop nextId holds the
						// _id of the last record in this page.
						activity.nextId = curData.getLong("_id");
						JSONObject userObject = curData.getJSONObject("user_info");
						activity.items.add(userObject.getString("_id"));
						activity.extraItems.add(userObject.optString("nick_name"));
						activity.dishItems.add(userObject.optString("image_ver", "0"));
						activity.pendingItems.add(curData.getLong("created_at"));
					}
					if (flag) {
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.adapter.notifyDataSetChanged();
					}
			    	activity.listView.onRefreshComplete();
			    	// A page shorter than 10 records is treated as the last one, so only pull-down
			    	// refresh stays on. For example, 7 records give PULL_FROM_START and 10 give
			    	// BOTH.
			    	if (data.length() < 10) {
			    		activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			    	} else {
			    		activity.listView.setMode(PullToRefreshBase.Mode.BOTH);		
			    	}
				} else {
					// The empty view is installed only when the first page is empty; an empty
					// later page just turns off loading from the end.
					if (flag) {
						TextView noData = (TextView) activity.findViewById(R.id.tv_my_newsfeed_null);
						noData.setText(R.string.eatery_collects_null);
                        activity.listView.setEmptyView(noData);
					} 
					activity.listView.onRefreshComplete();
					activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);	
				}
			} else {
        		CommonFun.myToast(activity, retObj.getString("msg"), Toast.LENGTH_SHORT);
        		activity.listView.onRefreshComplete();
        	}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.listView.onRefreshComplete();
		}
	}
}
