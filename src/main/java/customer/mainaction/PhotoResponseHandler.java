/*
 * Handles the result of a photo page request for DishPhotoActivity. Both failure and success
 * dismiss the progress dialog. On success, each entry is parsed into six parallel lists and nextId
 * moves to the last photo's _id. The adapter is attached on a first page and notified otherwise,
 * and the pull mode is picked from the page size.
 */
package customer.mainaction;

import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class PhotoResponseHandler implements WebServiceConnectGet.HttpTaskHandler{

	final DishPhotoActivity activity;
	
	PhotoResponseHandler(final DishPhotoActivity context){
		this.activity = context;
	}
	
	/**
	 * The dialog is dropped and the refresh completed. Lists and nextId stay as they were.
	 */
	@Override
	public void taskFailed(int _errorCode) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        if(activity.progressDialog != null){
        	activity.progressDialog.dismiss();
        	activity.progressDialog = null;
        }
		activity.photoList.onRefreshComplete();
		
	}

	@Override
	public void taskSuccessful(String strResult) {
		
		if(activity.progressDialog != null){
        	activity.progressDialog.dismiss();
        	activity.progressDialog = null;
        }

		try {
			JSONObject resultObj = new JSONObject(strResult);
			int code = resultObj.getInt("code");
			if(0 == code){
				// A pull-down sets loading, so the old photos are dropped before the new first
				// page is appended.
				if(activity.loading){
					activity.photoUrls.clear();
					activity.photoVers.clear();
					activity.photoTypes.clear();
					activity.photoSizes.clear();
					activity.photoNames.clear();
					activity.photoDates.clear();
				}
				// This is taken before the loop changes nextId, so it reflects the request that
				// was sent.
				boolean isFirstPage = activity.nextId == 0;
				JSONArray jsonArray = resultObj.getJSONArray("data");
				if(jsonArray.length() > 0){
					for(int i=0; i<jsonArray.length(); i++){
						JSONObject object = jsonArray.getJSONObject(i);
						
						// The photo's own _id serves as both the paging cursor and the value kept
						// in photoDates for loading the picture.
						activity.nextId = object.getLong("_id");
						activity.photoDates.add(object.getString("_id"));
						
						// From here object points at user_info, which is why the photo fields
						// below are read again from the data array at index i.
						object = object.getJSONObject("user_info");
						activity.photoUrls.add(object.getString("_id"));
						//photoVers中存的是nick_name，其他是ver
						activity.photoVers.add(object.optString("nick_name", "吃饭饭"));
						// A missing nick_name falls back to the default name and a missing photo
						// image_ver to "0". The other keys must exist, or parsing throws.
						activity.photoTypes.add(object.getString("image_ver"));
						
						activity.photoNames.add(resultObj.getJSONArray("data")
								.getJSONObject(i).getJSONObject("photo").optString("image_ver", "0"));
						
						activity.photoSizes.add(resultObj.getJSONArray("data")
								.getJSONObject(i).getLong("created_at"));
					}
					
					if(isFirstPage){
						activity.photoList.setAdapter(activity.photoAdapter);
					}else{

						activity.photoAdapter.notifyDataSetChanged();
					}
					activity.photoList.onRefreshComplete();
					
					// A page of 10 keeps pull-up on. A shorter page, such as 6 photos, is the last
					// one, so only pull-down stays.
					if(jsonArray.length() < 10){
						activity.photoList.setMode(Mode.PULL_FROM_START);
					}else{
						activity.photoList.setMode(Mode.BOTH);
					}
				}else{
					// The empty view is set only for an empty first page.
					if(isFirstPage){
						//图片为空
						TextView emptyView = (TextView) activity.findViewById(R.id.tv_my_newsfeed_null);
						emptyView.setText(R.string.dish_photos_null);
						activity.photoList.setEmptyView(emptyView);
					}
					activity.photoList.onRefreshComplete();
					activity.photoList.setMode(Mode.PULL_FROM_START);
				}
			}else{
				// A non-zero code shows the server's msg and leaves the lists unchanged.
				activity.photoList.onRefreshComplete();
				CommonFun.myToast(activity, resultObj.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
}
