/*
 * Handles the response to a service comments request for the eatery fragment. On success it parses
 * the JSON page, appends each comment's fields to the fragment's parallel lists at one shared
 * index, then attaches or refreshes the adapter and sets which pull directions stay enabled. On
 * failure, an error code or bad JSON, it shows a message or prints the error and ends the pull
 * indicator. The progress dialog is dismissed and set to null on both success and failure, so a
 * later request can show a new one.
 */
package customer.mainaction;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/*
* 获取服务评论数据的回调
*/
class ServiceCommentsCallback implements WebServiceConnectGet.HttpTaskHandler {
	final EateryCommentsFragment owner;

	ServiceCommentsCallback(EateryCommentsFragment eateryCommentsFragment) {
		owner = eateryCommentsFragment;
	}

	@Override
	public void taskFailed(int status) {
		CommonFun.myToast(owner.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		owner.commentList.onRefreshComplete();
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}
	}

	@Override
	public void taskSuccessful(String result) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}

		owner.hasMore = false;
		try {
			JSONObject js_parser = new JSONObject(result);
			if (js_parser.getInt("code") == 0) {// 如果没有异常，code为0
				if (owner.loading) {
					// A pull-down sets loading, so the old rows are dropped before the new page
					// goes in; a pull-up leaves them and appends.
					owner.comments.clear();
					owner.tasteComments.clear();
					owner.serviceComments.clear();
					owner.pictureComments.clear();
					owner.environmentComments.clear();
					owner.allComments.clear();
				}
				// Read before the loop overwrites nextId, so it tells whether this request asked
				// for the first page.
				boolean isFirstPage = owner.nextId == 0;
				JSONArray data = js_parser.getJSONArray("data");// 获取数据部分
				if (data.length() > 0) {
					for (int i = 0; i < data.length(); i++) {// 存放数据数组
						JSONObject sData = data.getJSONObject(i);
						// Each row overwrites the cursor, so rows with ids 58 down to 49 leave 49
						// for the next request.
						owner.nextId = sData.getLong("_id");// 获取下一页内容id
						JSONObject user = sData.getJSONObject("user_info");
						owner.comments.add(user.getString("_id"));// user_id
						owner.serviceComments.add(user.getString("nick_name"));// user_nick_name
						owner.tasteComments.add(user.getString("image_ver"));// user_image_ver
						JSONObject contents = sData.getJSONObject("contents");
						owner.environmentComments.add(contents.getString("service"));// service
						owner.pictureComments.add(sData.getLong("created_at"));
						JSONObject userValution = sData.getJSONObject("user_valuation");
						owner.allComments.add((float) userValution.getDouble("service"));// service
					}

					if (isFirstPage) {
						owner.commentList.setAdapter(owner.adapter);
					} else {
						owner.adapter.notifyDataSetChanged();
					}
					owner.commentList.onRefreshComplete();
					// A page shorter than 10 rows, e.g. 7, is treated as the last one, so only
					// pull-down stays enabled; 10 rows keep both directions.
					if (data.length() < 10)// 不够一页请求
					{
						owner.commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						owner.commentList.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					if (isFirstPage) {
						owner.emptyView.setText(owner.getString(R.string.eatery_servicecomments_null));
						owner.commentList.setEmptyView(owner.emptyView);
					}
					owner.commentList.onRefreshComplete();
					owner.commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				CommonFun.myToast(owner.getActivity(), js_parser.getString("msg"), Toast.LENGTH_SHORT);
				owner.commentList.onRefreshComplete();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.commentList.onRefreshComplete();
		}
	}
}
