/*
 * Handles a click by ending DeleteShareActivity with RESULT_CANCELED, so the caller treats the
 * back action the same as cancel.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DeleteShareBackListener implements View.OnClickListener {
	final DeleteShareActivity activity;
	
	DeleteShareBackListener(DeleteShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The Intent has no extras, so the caller can rely only on the result code.
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}

}
