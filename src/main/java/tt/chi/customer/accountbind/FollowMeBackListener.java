/*
 * Handles a click by ending FollowMeActivity with RESULT_CANCELED, matching what the cancel
 * listener returns.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FollowMeBackListener implements View.OnClickListener {
	final FollowMeActivity activity;

	FollowMeBackListener(FollowMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No extras are set, so the caller can check only the result code.
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
