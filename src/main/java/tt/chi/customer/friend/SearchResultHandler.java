/*
 * Handles the server reply to a user search. When "code" is 0, it stores the reply's "data" array
 * as the activity's userList and calls initSearchList to show it; otherwise it shows the server's
 * "msg". The progress dialog is dismissed after any reply. A network failure also shows a toast,
 * and it finishes the activity as well.
 */
package tt.chi.customer.friend;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class SearchResultHandler implements WebServiceConnectGet.HttpTaskHandler {

	final FindfriendActivity activity;

	SearchResultHandler(final FindfriendActivity _activity) {
		activity = _activity;
	}

	@Override
	public void taskFailed(int code) {
		CommonFun.myToast(activity,
				"无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if (null != activity.progressDialog) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		activity.finish();
	}

	@Override
	public void taskSuccessful(String result) {
		try {
			JSONObject robj = new JSONObject(result);
			int codex = robj.optInt("code");
			if (codex == 0) {
				activity.userList = robj.optJSONArray("data");
				activity.initSearchList();
			} else {
				String err_msg = robj.getString("msg");
				CommonFun.myToast(activity,
						err_msg, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != activity.progressDialog) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}

}
