/*
 * Processes one page of dish comments for the evaluation screen. Each comment is appended to four
 * parallel lists on the activity: topList for like counts, replyList for the faved flag, likeList
 * for the liked flag and commentItems for the record, so one index names the same comment in all
 * four. nextId is the paging cursor: zero means the first page, and after a non-empty page it
 * holds the _id of that page's last comment.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnectGet;

class EvaluateLoadHandler implements WebServiceConnectGet.HttpTaskHandler {
	final CateEvaluateActivity activity;

	EvaluateLoadHandler(CateEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void taskFailed(int reason) {
		Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = null;
		activity.listView.onRefreshComplete();
	}

	@Override
	public void taskSuccessful(String result) {

		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("code") == 0) {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				activity.progressDialog = null;
				JSONArray cate_comments = json.getJSONArray("data");
				// Captured before the loop overwrites nextId, so it still tells whether this reply
				// is the first page.
				Boolean clearList = activity.nextId == 0;

				int startIndex = activity.commentItems.size();

				if (cate_comments != null && cate_comments.length() > 0) {

					for (int i = 0; i < cate_comments.length(); i++) {
						JSONObject cate_comment = cate_comments
								.getJSONObject(i);

						activity.nextId = cate_comment.getLong("_id");
						JSONObject relation = cate_comment
								.getJSONObject("rels");
						JSONObject dish_info = cate_comment
								.getJSONObject("dish_info");
						// 看是否有该字段
						if (cate_comment.isNull("like_count")) {
							// A missing or null like_count counts as zero, keeping topList the
							// same length as the other lists.
							activity.topList.add(0);
						} else {
							int like_count = cate_comment.getInt("like_count");
							activity.topList.add(like_count);
						}
						// isFaved是否收藏 isLiked是否点赞
						boolean isFaved = relation.getBoolean("faved");
						activity.replyList.add(isFaved);
						boolean isLiked = relation.getBoolean("comment_liked");
						activity.likeList.add(isLiked);
						activity.commentItems.add(cate_comment);
					}

					// Refresh list data
					if (clearList) {
						// The first page sets the adapter again; later pages only notify the
						// existing adapter.
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.adapter.notifyDataSetChanged();
					}
					activity.listView.onRefreshComplete();
					// A page shorter than 10 is taken as the last one, so pull-up loading is
					// turned off; for example 7 comments disable it, while 10 keep it on.
					if (cate_comments.length() < 10) {
						activity.listView
								.setMode(PullToRefreshBase.Mode.DISABLED);
					}

				} else {

					// An empty reply on the first page swaps the list for the empty text; on a
					// later page it only ends loading.
					if (activity.nextId == 0) {
						// 列表为空
						activity.listView.setVisibility(View.GONE);
						activity.emptyText.setVisibility(View.VISIBLE);
					}
					activity.listView.onRefreshComplete();
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}

			} else {
				Toast.makeText(activity, json.getString("msg"),
						Toast.LENGTH_LONG).show();
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				activity.progressDialog = null;
				activity.listView.onRefreshComplete();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Ending the refresh here keeps the pull indicator from spinning after a parse
			// failure.
			activity.listView.onRefreshComplete();
		}
	}

}
