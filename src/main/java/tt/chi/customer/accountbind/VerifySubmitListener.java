/*
 * Submits the typed SMS code to be checked against the screen's phone number, behind a cancelable
 * progress dialog.
 */
package tt.chi.customer.accountbind;

import android.view.View;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class VerifySubmitListener implements View.OnClickListener {
	private final VerifyBindActivity activity;

	VerifySubmitListener(VerifyBindActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		String verifyCode = activity.codeInput.getText().toString();
		// Blank or whitespace-only input returns silently, with no dialog and no request.
		if(verifyCode == null || verifyCode.trim().equals("")){
			return;
		}
		activity.progressDialog = new SFProgrssDialog(activity,"");
		activity.progressDialog.show();
		activity.progressDialog.setCancelable(true);
		activity.verifySmsCode(verifyCode, activity.phoneNum);
	}

}
