/*
 * Handles the result of the notice request. On failure it shows a toast and stops the refresh
 * indicator. On success it dismisses the progress dialog and parses the JSON page into the
 * fragment's parallel lists. It then moves nextId to the last notice's _id, attaches or refreshes
 * the adapter, and picks the pull mode from the page size.
 */
package customer.mainaction;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

//通知响应handler
class NoticeResponseHandler implements WebServiceConnectGet.HttpTaskHandler
{
	final NoticeListFragment fragment;
	
	NoticeResponseHandler(final NoticeListFragment context){
		this.fragment = context;
	}
	
	@Override
	public void taskFailed(int errorCode) {
		
		// Every error code gets the same network message, and the lists and nextId stay unchanged.
		CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		
		fragment.listView.onRefreshComplete();
		if(fragment.progressDialog != null){
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
	}

	@Override
	public void taskSuccessful(String responseJSON) {

		if(fragment.progressDialog != null){
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		if(fragment.progressDialog != null){
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		
		// hasMore is cleared on every successful response before parsing; after that, loadNextPage
		// sends no further request.
		fragment.hasMore = false;
		try {
			JSONObject jsonResult = new JSONObject(responseJSON);
			int code = jsonResult.getInt("code");
			
			if(0 == code){
				
				// A pull-down sets refreshing, so the old notices are dropped before the new first
				// page is appended.
				if(fragment.refreshing){
					fragment.titles.clear();
					fragment.times.clear();
					fragment.contents.clear();
					fragment.contentTypes.clear();
					fragment.states.clear();
				}
				// This is read before the loop moves nextId, so it still tells whether the
				// response answers a first-page request.
				boolean isFirstPage = fragment.nextId == 0;
				if(isFirstPage){
						// curr_id is read only from a first page.
						fragment.currentId = jsonResult.getLong("curr_id");
				}
				JSONArray jsonArray = jsonResult.getJSONArray("data");
				int startPosition = fragment.titles.size();
				if(jsonArray.length() > 0){
					for(int i=0; i<jsonArray.length(); i++){
						JSONObject object = jsonArray.getJSONObject(i);
						fragment.titles.add(object.getString("title"));
						fragment.times.add(object.getLong("last_mod"));
						fragment.contents.add(object.getString("content"));
						fragment.contentTypes.add(object.getString("content_type"));
						fragment.states.add(object.getInt("state"));
						// After the loop, nextId holds the _id of the last notice in the page,
						// which becomes the cursor for the next request.
						fragment.nextId = object.getLong("_id");
					}
					
					if(isFirstPage){
						fragment.listView.setAdapter(fragment.adapter);
					}else{

						fragment.adapter.getView(startPosition, null, null).invalidate();
						fragment.adapter.notifyDataSetChanged();
					}
					fragment.listView.onRefreshComplete();
					
					// A full page of 10 keeps pull-up enabled. A shorter page, such as 7, means
					// there are no more pages, so only pull-down remains.
					if(jsonArray.length() < 10){
						fragment.listView.setMode(Mode.PULL_FROM_START);
					}else{
						fragment.listView.setMode(Mode.BOTH);
					}
				}else{
					// An empty first page shows the no-notices text as the list's empty view. An
					// empty later page only turns pull-up off.
					if(isFirstPage){
						fragment.emptyView.setText(R.string.message_notice_null);
						fragment.listView.setEmptyView(fragment.emptyView);
					}
					fragment.listView.onRefreshComplete();
					fragment.listView.setMode(Mode.PULL_FROM_START);
				}
				
			}else{
				// A non-zero code shows the server's msg text and leaves the lists as they were.
				CommonFun.myToast(fragment.getActivity(), jsonResult.getString("msg"), Toast.LENGTH_SHORT);
				fragment.listView.onRefreshComplete();		
			}
		} catch (JSONException e) {
			// Malformed JSON still stops the refresh indicator.
			e.printStackTrace();
			
			fragment.listView.onRefreshComplete();
		}	
	}

}
