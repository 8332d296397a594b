/*
 * Processes each page of the collection list for CateCollectionActivity. Items are appended to
 * collectList, and nextId follows the last item's _id as the paging cursor. The pull-to-refresh
 * list is then attached, refreshed or disabled. Every outcome dismisses the progress dialog and
 * ends the refresh spinner, and a failed connection also closes the activity.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnectGet;

class CateListHandler implements WebServiceConnectGet.HttpTaskHandler{
	final CateCollectionActivity activity;
	CateListHandler(CateCollectionActivity a){
		activity=a;
	}
	@Override
	public void taskFailed(int type) {
		Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
		if(activity.progressDialog!=null){
			activity.progressDialog.dismiss();					
		}
		activity.progressDialog=null;
		activity.listView.onRefreshComplete();
		// A failed connection closes the whole screen instead of leaving an empty list behind.
		activity.finish();
	}

	@Override
	public void taskSuccessful(String s) {
		int i;
		try {
			JSONObject json= new JSONObject(s);
			if(json.getInt("code")==0){
				if(activity.progressDialog!=null){
					activity.progressDialog.dismiss();					
				}
				activity.progressDialog=null;
				JSONArray array=json.getJSONArray("data");				
				// nextId is 0 only before any item has been loaded, so it must be read before the
				// loop below moves the cursor. The first page attaches the adapter, and later
				// pages only notify it.
				boolean firstTime = (activity.nextId == (long)0);
				int currentListCount = activity.collectList.size();
				
				if (array.length() > 0) {			
					for(i=0;i<array.length();i++){
						json=array.getJSONObject(i);
						activity.collectList.add(json);
						// Each item overwrites the cursor, so after the loop nextId is the _id of
						// this page's last item. For example, items with _id 31, 30 and 29 leave
						// nextId at 29.
						activity.nextId=json.getLong("_id");						
					}
					if(firstTime){
						activity.listView.setAdapter(activity.adapter);
					}
					else
						activity.adapter.notifyDataSetChanged();
					
					activity.listView.onRefreshComplete();
					// Fewer than a full page means there is nothing more to load
					if(array.length()<10){
						// A page of 7 items disables pull-up here. A page of exactly 10 keeps it
						// on, and the next pull may then return an empty page, which the else
						// branch handles.
						activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					
				} else {
					// An empty first page hides the list and shows the empty text. An empty later
					// page only stops further paging.
					if(activity.nextId == (long)0){
						activity.listView.setVisibility(View.GONE);
						activity.emptyText.setVisibility(View.VISIBLE);
					}
					activity.listView.onRefreshComplete();
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				// A nonzero code shows the server's msg and leaves the list contents and paging
				// mode unchanged.
				Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_LONG).show();
				if(activity.progressDialog!=null){
					activity.progressDialog.dismiss();					
				}
				activity.progressDialog=null;
				activity.listView.onRefreshComplete();
			}
		} catch (Exception e) {
			
			e.printStackTrace();
			// Parse failures dismiss the dialog and still end the refresh spinner.
			if(activity.progressDialog!=null){
				activity.progressDialog.dismiss();
			}
			activity.progressDialog=null;
			activity.listView.onRefreshComplete();
		}
	}
	
}
