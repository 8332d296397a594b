/*
 * Back-button handler for the code-verification screen; a tap finishes it without verifying
 * anything.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class VerifyBindBackListener implements View.OnClickListener {
	private final VerifyBindActivity activity;

	VerifyBindBackListener(VerifyBindActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
