/*
 * Handles a click by ending FollowMeActivity with RESULT_CANCELED, the same outcome as the back
 * listener.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FollowMeCancelListener implements View.OnClickListener {
	final FollowMeActivity activity;
	
	FollowMeCancelListener(FollowMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The Intent is empty, so only the result code carries meaning.
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
