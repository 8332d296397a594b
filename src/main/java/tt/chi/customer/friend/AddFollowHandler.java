/*
 * Handles the server reply to a follow request sent from FindfriendActivity for the user given as
 * phone at construction. A reply whose "code" is 0 marks that user as followed through the
 * activity's two mark methods and shows a success toast. Any other code shows the server's "msg".
 * A network failure shows an error toast, dismisses the progress dialog and finishes the activity.
 */
package tt.chi.customer.friend;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class AddFollowHandler implements WebServiceConnect.HttpTaskHandler {

	final FindfriendActivity activity;
	final String phone;

	AddFollowHandler(final FindfriendActivity _activity, final String _phone) {
		activity = _activity;
		phone = _phone;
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
			// optInt yields 0 when "code" is absent, so a reply without a code is treated as
			// success.
			int codex = robj.optInt("code");
			if (codex == 0) {
				try {
					activity.markUserFollowed(phone);
					activity.markWeiboFollowed(phone);
					CommonFun.myToast(activity,
							"添加关注成功！", Toast.LENGTH_LONG);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			} else {
				String err_msg = robj.getString("msg");
				CommonFun.myToast(activity,
						err_msg, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both catches fall through to here, so the dialog is dismissed even when parsing or
		// marking threw.
		if (null != activity.progressDialog) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}

}
