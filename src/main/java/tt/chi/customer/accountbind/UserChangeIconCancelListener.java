/*
 * Cancels the icon-change screen. It returns RESULT_CANCELED with an empty intent to the caller,
 * which ChangeIconListener starts with request code 1, and then finishes.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class UserChangeIconCancelListener implements View.OnClickListener{
	private final UserChangeIconActivity activity;
	
	UserChangeIconCancelListener(UserChangeIconActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent returnIntent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, returnIntent);
		activity.finish();
	}
}
