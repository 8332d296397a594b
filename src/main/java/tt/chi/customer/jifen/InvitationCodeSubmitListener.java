/*
 * Checks the referral code typed on the invitation screen before the activity submits it. The
 * typed text is upper-cased and stored in the activity's refererCode. It is then compared with the
 * user's own invite_code from the cached user JSON, and only a non-empty code that differs from it
 * reaches submitReferer.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

class InvitationCodeSubmitListener implements View.OnClickListener {

	final MainInvitationCode activity;

	InvitationCodeSubmitListener(MainInvitationCode act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		EditText et = (EditText) activity.findViewById(R.id.ma);
		// Upper-casing applies only to the typed side, so "ab12" becomes "AB12" before it is
		// checked against the stored code as is.
		activity.refererCode = et.getText().toString().toUpperCase();

		JSONObject user_json = null;
		try {
			user_json = ((CustomApplication) activity.getApplication()).getUserJson()
							.optJSONObject("user");

			if (activity.refererCode.isEmpty()) {
				CommonFun.myToast(activity, activity.getString(R.string.enter_yaoqingma),
								Toast.LENGTH_LONG);
			} else if (activity.refererCode.equals(user_json.getString("invite_code"))) {
				CommonFun.myToast(activity, activity.getString(R.string.error_invitecode),
								Toast.LENGTH_LONG);
			} else {
				activity.submitReferer();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
