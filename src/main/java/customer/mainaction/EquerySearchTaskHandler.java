/*
 * Handles the eatery search response for DishListFragment2 and updates the fragment's list state.
 * On a result it dismisses the progress dialog and parses the JSON. For code 0 it appends the
 * "data" array to eateries, sets or notifies the adapter and advances nextPage. A non-zero code or
 * a connection failure ends the refresh animation and shows a toast.
 */
package customer.mainaction;


import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class EquerySearchTaskHandler implements WebServiceConnectGet.HttpTaskHandler {

	
	final DishListFragment2 fragment;
	
	
	EquerySearchTaskHandler(DishListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void taskSuccessful(String result) {
		// needLoad is cleared on any HTTP result, even when the server code is not 0.
		fragment.needLoad = false;
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		JSONObject retJson;
		try {
			retJson = new JSONObject(result);
			if (retJson.getInt("code") == 0) {
				// On page 0 the old entries are cleared first, so a pull-down reload replaces the
				// list rather than adding to it.
				if(fragment.nextPage == 0 && fragment.eateries.size()!=0)
					fragment.eateries.clear();
		        JSONArray jArray = retJson.getJSONArray("data");
		        int length = jArray.length();
		        for(int i=0;i<length;i++){
		        	fragment.eateries.add(jArray.getJSONObject(i));
		        }
		        if(length>0){
		        	// Page 0 sets the adapter on the list; later pages only notify it of the
		        	// appended rows.
		        	if(fragment.nextPage==0){
						fragment.listView.setAdapter(fragment.adapter);
					}else{
						fragment.adapter.notifyDataSetChanged();
					}
					fragment.listView.onRefreshComplete(); 
					// fewer than a full page means there is nothing more to load
					if(length<10){
						fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// nextPage advances only when rows arrived; for example, 25 results come as
					// pages of 10, 10 and 5, after which the mode is PULL_FROM_START and nextPage
					// is 3.
					fragment.nextPage ++;
		        }else{
		        	// An empty first page shows the no-result text as the list's empty view; an
		        	// empty later page only turns off pull-up.
		        	if(fragment.nextPage == 0){
		        		fragment.emptyView.setText(R.string.search_eatery_null);
		        		fragment.listView.setEmptyView(fragment.emptyView); 
		        	}
		        	fragment.listView.onRefreshComplete();
					fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		        }
		        
			}else{
				// A non-zero code leaves eateries and nextPage untouched and shows the server's
				// "msg".
				fragment.listView.onRefreshComplete();
				CommonFun.myToast(fragment.getActivity(), retJson.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void taskFailed(int reason) {
		// The list and nextPage stay unchanged.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		fragment.listView.onRefreshComplete();
		CommonFun.myToast(fragment.getActivity(),"无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
	}

}
