/*
 * Starts a manual update check and shows a progress dialog that MysetUpdateResponseListener later
 * dismisses.
 */
package tt.chi.customer.accountbind;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class MysetCheckUpdateListener implements View.OnClickListener {
	final MysetActivity activity;

	MysetCheckUpdateListener(MysetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Setting this flag lets the response listener show its "already latest" toast after this
		// manual check.
		activity.loggingOut = true;
		activity.progressDialog = new SFProgrssDialog(activity, "正在检查更新...");
		activity.progressDialog.show();
		// The dialog cannot be cancelled by the user, so it stays until the update callback
		// dismisses it.
		activity.progressDialog.setCancelable(false);
		
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		// Checks on any network and lets the SDK show its own update popup.
		UmengUpdateAgent.forceUpdate(activity);
	}

}
