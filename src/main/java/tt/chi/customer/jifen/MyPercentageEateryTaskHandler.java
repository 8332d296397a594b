/*
 * Handles the reply that lists the eateries tied to the user on the percentage screen. After the
 * progress dialog is closed, rows from the reply's data array and then its never array are
 * appended, in that order, to the activity's eateryItems. That list backs the eatery list adapter.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * 说明：获取推荐的餐厅信息
 */
class MyPercentageEateryTaskHandler implements WebServiceConnectGet.HttpTaskHandler {

	final MyPercentageActivity activity;

	MyPercentageEateryTaskHandler(MyPercentageActivity act) {
		activity = act;
	}

	@Override
	public void taskFailed(int stateCode) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.progressDialog = null;

		activity.eateryList.onRefreshComplete();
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
				final int oldCount = activity.eateryItems.size();

				final JSONArray rows = resp.getJSONArray("data");
				// Both arrays must be present; if either is missing, the JSON exception skips all
				// appends and only ends the refresh.
				final JSONArray rows2 = resp.getJSONArray("never");
				final int rowCount = rows.length();
				final int rowCount2 = rows2.length();

				JSONObject sub;
				for (int i = 0; i < rowCount; i++) {
					sub = rows.getJSONObject(i);
					activity.eateryItems.add(sub);
				}

				for (int i = 0; i < rowCount2; i++) {
					sub = rows2.getJSONObject(i);
					activity.eateryItems.add(sub);
				}

				// The check covers the whole accumulated list, so the empty-state text appears
				// only while no eatery rows have been added at all.
				if (activity.eateryItems.size() > 0) {
					activity.eateryList.onRefreshComplete();
					activity.eateryAdapter.notifyDataSetChanged();
				} else {
					// 没有餐厅
					activity.noEateryText.setVisibility(View.VISIBLE);
				}
			} else {
				String errorString = resp.getString("msg");
				CommonFun.myToast(activity, errorString, Toast.LENGTH_LONG);
				activity.eateryList.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.eateryList.onRefreshComplete();
		}

	}

}
