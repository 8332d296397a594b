/*
 * Processes each page of the profile feed. Items are appended to activity.feedItems, and nextId
 * follows the last item's _id as the paging cursor. The list gets its adapter on the first page
 * and a change notice on later ones. Pull-up paging is disabled once a page comes back short or
 * empty. Every path ends the scroll view's refresh, and after a zero code the list height is
 * recomputed from its children.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class HomeListLoadHandler implements WebServiceConnectGet.HttpTaskHandler{
	final MyHomePageActivity activity;
	HomeListLoadHandler(MyHomePageActivity a){
		activity=a;
	}
	@Override
	public void taskFailed(int type) {
		if(activity.progressDialog!=null){
			activity.progressDialog.dismiss();
			activity.progressDialog=null;
		}
		activity.scrollView.onRefreshComplete();
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
	}

	@Override
	public void taskSuccessful(String s) {
		int i;
		try {
			JSONObject json = new JSONObject(s);
			boolean isFirstLoad = false;
			int code = json.getInt("code");
			if (code == 0) {
				if(activity.progressDialog!=null){
					activity.progressDialog.dismiss();
				}
				activity.progressDialog=null;
				// Checked before the loop, because the loop moves nextId away from 0.
				if(activity.nextId == (long)0){
					isFirstLoad = true;
				}
				int currentListCount = activity.feedItems.size();
				
				JSONArray array = json.getJSONArray("data");
				if (array != null && array.length() > 0) {
					for (i=0; i<array.length(); i++){
						JSONObject jsonobject = array.getJSONObject(i);						
						// After the loop nextId holds the _id of this page's last item. For
						// example, a page ending in _id 120 leaves nextId at 120.
						activity.nextId=jsonobject.getLong("_id");
						activity.feedItems.add(jsonobject);	
					}
					if(isFirstLoad){
						activity.listView.setAdapter(activity.listAdapter);
					}
					else{
						activity.listAdapter.notifyDataSetChanged();
					}
					activity.scrollView.onRefreshComplete();
					// Fewer than a full page means there is nothing more to load
					if(array.length()<10){
						// A page of 10 or more items leaves pull-up on. A later empty page then
						// disables it in the else branch.
						activity.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				} else {
					// Only an empty first page swaps the list for the no-comments text.
					if(activity.nextId == (long)0){
						activity.listView.setVisibility(View.GONE);
						activity.noCommentsText.setVisibility(View.VISIBLE);
					}
					activity.scrollView.onRefreshComplete();
					activity.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				}			
				// This runs for every zero-code reply, including empty ones, after the list
				// content has changed.
				activity.setListViewHeightBasedOnChildren(activity.listView);
			} else {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				
				activity.scrollView.onRefreshComplete();
				CommonFun.myToast(activity, json.getString("msg"), Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			// Parse errors end the spinner but leave the progress dialog as it was.
			e.printStackTrace();
			activity.scrollView.onRefreshComplete();
		}
		
	}
	
}
