/*
 * Handles a click by ending DeleteShareActivity with RESULT_CANCELED, so the caller sees the same
 * result as for back.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DeleteShareCancelListener implements View.OnClickListener {
	final DeleteShareActivity activity;

	DeleteShareCancelListener(DeleteShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only the result code matters to the caller. The Intent carries no data.
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
    }
}
