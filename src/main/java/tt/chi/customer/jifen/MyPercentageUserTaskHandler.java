/*
 * Handles the reply that lists the users tied to the current user on the percentage screen. Rows
 * from the data array, then the never array, are appended to the activity's userItems, which backs
 * the user list adapter. Unlike the eatery handler, success does not close the progress dialog and
 * calls the activity's loadEmployeeData instead. Error codes and parse failures do close the
 * dialog.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * 说明：获取推荐的用户信息
 */
class MyPercentageUserTaskHandler implements WebServiceConnectGet.HttpTaskHandler {

	final MyPercentageActivity activity;

	MyPercentageUserTaskHandler(MyPercentageActivity act) {
		activity = act;
	}

	@Override
	public void taskFailed(int stateCode) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.progressDialog = null;

		activity.userList.onRefreshComplete();
	}

	@Override
	public void taskSuccessful(String response) {

		try {
			JSONObject resp = new JSONObject(response);
			if (resp.optInt("code") == 0) {

				final int oldCount = activity.userItems.size();

				final JSONArray rows = resp.getJSONArray("data");
				// Both arrays are required; a reply without "never" throws, ends the refresh and
				// closes the dialog.
				final JSONArray rows2 = resp.getJSONArray("never");

				final int rowCount = rows.length();
				final int rowCount2 = rows2.length();

				JSONObject sub;
				for (int i = 0; i < rowCount; i++) {
					sub = rows.getJSONObject(i);
					activity.userItems.add(sub);
				}
				for (int i = 0; i < rowCount2; i++) {
					sub = rows2.getJSONObject(i);
					activity.userItems.add(sub);
				}

				// With no users at all, only the empty-state text is shown, and loading still goes
				// on below.
				if (activity.userItems.size() > 0) {
					activity.userList.onRefreshComplete();
					activity.userAdapter.notifyDataSetChanged();
				} else {
					// 没有用户
					activity.noUserText.setVisibility(View.VISIBLE);
				}

				// This is reached only after a code 0 reply is fully parsed; error codes and
				// exceptions never call it.
				activity.loadEmployeeData();
			} else {
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
				activity.progressDialog = null;

				// A reply with a non-zero code must carry msg; without it, the catch below does
				// the cleanup.
				String errorString = resp.getString("msg");
				CommonFun.myToast(activity, errorString, Toast.LENGTH_LONG);
				activity.userList.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
			activity.progressDialog = null;
			activity.userList.onRefreshComplete();
		}
	}

}
