/*
 * Starts QQ sign-in from the settings screen and shows a blocking progress dialog while it runs.
 */
package tt.chi.customer.accountbind;

import android.view.View;

import com.tencent.tauth.Tencent;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class MysetQqLoginListener implements View.OnClickListener {
	final MysetActivity activity;
	
	MysetQqLoginListener(MysetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.progressDialog = new SFProgrssDialog(activity, "");
		activity.progressDialog.show();
		activity.progressDialog.setCancelable(false);
		// Neither back nor an outside touch can close the dialog, so it stays until other code
		// dismisses it.
		activity.progressDialog.setCanceledOnTouchOutside(false);
		
		// The value 5 marks QQ sign-in as the pending action for MysetActivity.
		activity.pendingAction = 5;
		// A new Tencent instance replaces any earlier one on each click.
		activity.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		// Login starts only without a valid session; a valid one goes on to the user info.
		if (!activity.tencent.isSessionValid()) {
			// The result goes to activity.qqListener, which then handles the login outcome.
			activity.tencent.login(activity, "all", activity.qqListener);
		} else {
			activity.loadQqUserInfo();
		}
	}
}
