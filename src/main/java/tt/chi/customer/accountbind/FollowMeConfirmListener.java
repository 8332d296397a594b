/*
 * Handles a click by ending FollowMeActivity with RESULT_OK, the only one of these listeners that
 * reports acceptance.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FollowMeConfirmListener implements View.OnClickListener {
	final FollowMeActivity activity;

	FollowMeConfirmListener(FollowMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No data is attached. The caller acts on RESULT_OK alone.
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
