/*
 * Receives the reply to the referral-code submission. Both callbacks first close and clear the
 * activity's progress dialog. A reply with code 0 marks the cached user as having a referer, saves
 * that user JSON through ConfigData and closes the screen. Any other code shows the generic
 * invalid-code message.
 */
package tt.chi.customer.jifen;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

class InvitationCodeTaskHandler implements WebServiceConnect.HttpTaskHandler {

	final MainInvitationCode activity;

	InvitationCodeTaskHandler(MainInvitationCode act) {
		activity = act;
	}

	@Override
	public void taskFailed(int stateCode) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.progressDialog = null;
	}

	@Override
	public void taskSuccessful(String response) {
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		activity.progressDialog = null;
		try {
			JSONObject resp = new JSONObject(response);
			if (resp.optInt("code") == 0) {
				CommonFun.myToast(activity, activity.getString(R.string.set_yaoqingma_success),
								Toast.LENGTH_LONG);

				// 用户标记为有邀请者
				CustomApplication curApp = (CustomApplication) activity.getApplication();
				JSONObject curUserJson = curApp.getUserJson();

				JSONObject referer = new JSONObject();
				// Only the presence of a referer object is recorded here; its _id is fixed at 0
				// rather than taken from the reply.
				referer.put("_id", 0);
				curUserJson.put("referer", referer);

				ConfigData myCnfs = ConfigData.getInstance(activity);
				myCnfs.setUserJson(curUserJson.toString());

				activity.finish();

			} else {
				// The server's own message is not shown, so every non-zero code gets the same
				// invalid-code text.
				String error = activity.getString(R.string.error_invitecode);
				CommonFun.myToast(activity, error, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
