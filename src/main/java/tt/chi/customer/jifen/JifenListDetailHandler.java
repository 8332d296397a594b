/*
 * Handles each page of the credit-history request for JifenListDetailActivity. It dismisses the
 * progress dialog and appends the reply's data rows to the activity's items. activity.nextId
 * serves both as the paging cursor and as the first-load flag. Every path, including failure and
 * parse errors, ends the pull-to-refresh state.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

class JifenListDetailHandler implements WebServiceConnectGet.HttpTaskHandler {

	final JifenListDetailActivity activity;

	JifenListDetailHandler(JifenListDetailActivity act) {
		activity = act;
	}

	@Override
	public void taskFailed(int stateCode) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.progressDialog = null;

		activity.listView.onRefreshComplete();
	}

	@Override
	public void taskSuccessful(String response) {
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.progressDialog = null;

		JSONObject resp;
		try {
			resp = new JSONObject(response);
			if (resp.optInt("code") == 0) {

				final int oldCount = activity.items.size();

				final JSONArray rows = resp.getJSONArray("data");
				final int rowCount = rows.length();
				if (rows != null && rowCount > 0) {
					JSONObject sub;
					for (int i = 0; i < rowCount; i++) {
						sub = rows.getJSONObject(i);
						activity.items.add(sub);
					}

					// nextId is still 0 only before the first non-empty page, so the adapter is
					// attached once and later pages just notify it.
					if (0 == activity.nextId) {
						activity.listView.setAdapter(activity.listAdapter);
					} else {
						activity.listAdapter.notifyDataSetChanged();
					}

					// The last row's _id becomes the cursor for the next request.
					sub = rows.getJSONObject(rowCount - 1);
					activity.nextId = sub.getLong("_id");
					activity.listView.onRefreshComplete();

					// 当返回的评论小于限制的页数时，禁用
					if (rows.length() < 20) {
						// For example, a page of 20 rows keeps paging on, while a page of 7 rows
						// turns pull-to-refresh off for good.
						activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				} else {
					// 首次加载时，没有评论数据，显示该页面无评论
					if (0 == activity.nextId) {
						activity.listView.setVisibility(View.GONE);
						TextView noCommentText = (TextView) activity.findViewById(R.id.text_no_comments);
						noCommentText.setVisibility(View.VISIBLE);
					}
					activity.listView.onRefreshComplete();
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				// The reply's msg is shown as is; a missing msg throws into the catch below, which
				// still ends the refresh.
				String errorString = resp.getString("msg");
				CommonFun.myToast(activity, errorString, Toast.LENGTH_LONG);
				activity.listView.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.listView.onRefreshComplete();
		}

	}

}
