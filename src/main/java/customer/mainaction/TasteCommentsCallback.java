/*
 * Handles the response to a taste comments request for TasteCommentsFragment. On success it parses
 * the JSON page and appends one entry per comment to each of the fragment's eleven parallel lists.
 * It then attaches the adapter for a first page or notifies it for later pages, and sets which
 * pull directions stay enabled. On an error code or bad JSON it only shows a message or prints the
 * error and ends the pull indicator. The progress dialog is dismissed and set to null on both
 * success and failure.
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
* 获取评论数据的回调
*/
class TasteCommentsCallback implements WebServiceConnectGet.HttpTaskHandler {
	final TasteCommentsFragment owner;

	TasteCommentsCallback(TasteCommentsFragment tasteCommentsFragment) {
		owner = tasteCommentsFragment;
	}

	@Override
	public void taskFailed(int status) {
		CommonFun.myToast(owner.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
		// Ends the pull indicator; firstLoad stays true, so loadCommentsWithProgress will request again.
		owner.listView.onRefreshComplete();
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
		// Cleared on any response, even an error code or bad JSON, so loadCommentsWithProgress
		// stops requesting after it.
		owner.firstLoad = false;
		try {
			JSONObject js_parser = new JSONObject(result);
			if (js_parser.getInt("code") == 0) {// 如果没有异常，code为0
				// A pull-down sets refreshing, so all lists are emptied together before the new
				// page is added; a pull-up appends.
				if (owner.refreshing) {
					owner.userIds.clear();
					owner.commentIds.clear();
					owner.userImageVers.clear();
					owner.nickNames.clear();
					owner.times.clear();
					owner.contents.clear();
					owner.commentImageVers.clear();
					owner.dishNames.clear();
					owner.dishIds.clear();
					owner.dishImageVers.clear();
					owner.tastes.clear();
				}
				// Captured before the loop overwrites nextId, so it tells whether this request
				// asked for the first page.
				boolean isFirstPage = owner.nextId == 0;
				JSONArray data = js_parser.getJSONArray("data");// 获取数据部分
				if (data.length() > 0)// 有返回数据
				{
					for (int i = 0; i < data.length(); i++) {// 存放数据数组
						JSONObject object = data.getJSONObject(i);
						// Each row overwrites the cursor, so rows with ids 58 down to 49 leave 49,
						// which the next request sends as next_id.
						owner.nextId = object.getLong("_id");// 获取下一页内容id
						JSONObject user = object.getJSONObject("user_info");// 获取user_info
						owner.commentIds.add(object.getString("_id"));// 评论id
						owner.userIds.add(user.getString("_id"));// 用户id
						owner.nickNames.add(user.optString("nick_name"));// 用户昵称
						// The "0" default keeps every version non-null, which the adapter relies
						// on when it compares with "0".
						owner.userImageVers.add(user.optString("image_ver", "0"));// 用户头像image_ver
						owner.contents.add(object.optString("content"));// 评论内容content
						owner.times.add(object.optLong("created_at"));// 评论时间created_at
						// optDouble gives NaN when taste is absent, and that NaN is what the row's
						// rating then shows.
						owner.tastes.add((float) object.optDouble("taste"));// 口味评分taste
						owner.commentImageVers.add(object.optString("image_ver", "0"));// 评论图片组image_ver
						JSONObject dishInfo = object.getJSONObject("dish_info");// 获取dish_info
						owner.dishNames.add(dishInfo.optString("name"));// 菜品name
						// A missing dish _id throws and ends the loop, and the rows added so far
						// stay in the lists.
						owner.dishIds.add(dishInfo.getString("_id"));// 菜品id
						owner.dishImageVers.add(dishInfo.optString("image_ver", "0"));// 菜品image_ver
					}

					if (isFirstPage) // 如果是第一次加载
					{
						owner.listView.setAdapter(owner.adapter);// 为listview设置adapter
					} else {
						// 通知列表数据已追加
						owner.adapter.notifyDataSetChanged();
					}
					owner.listView.onRefreshComplete();
					// The request asks for 10 rows, so 7 rows mean the last page and only
					// pull-down stays enabled; 10 rows keep both directions.
					if (data.length() < 10)// 不够一页请求
					{
						owner.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						owner.listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else // 无返回数据
				{
					if (isFirstPage) {
						owner.emptyView.setText(R.string.eatery_tastecomments_null);
						owner.listView.setEmptyView(owner.emptyView);// 只有空的设置才生效！
					}
					owner.listView.onRefreshComplete();// 这个就做一个‘刷新完毕’的提示而已，标题还是“加载”
					owner.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 没有更多内容之后就不可以再加载了
				}
			} else {
				CommonFun.myToast(owner.getActivity(), js_parser.getString("msg"), Toast.LENGTH_SHORT);
				owner.listView.onRefreshComplete();// 这个就做一个‘刷新完毕’的提示而已，标题还是“加载”
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.listView.onRefreshComplete();// 这个就做一个‘刷新完毕’的提示而已，标题还是“加载”
		}
	}
}
