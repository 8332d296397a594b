/*
 * Handles a click by ending DeleteShareActivity with RESULT_OK, the only listener of the three
 * that reports confirmation.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DeleteShareConfirmListener implements View.OnClickListener {
	final DeleteShareActivity activity;
	
	DeleteShareConfirmListener(DeleteShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The empty Intent means the caller learns of the confirmation only through RESULT_OK.
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
