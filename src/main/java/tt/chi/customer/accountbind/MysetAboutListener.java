/*
 * Opens AboutActivity from the settings screen on each click, with no extras and without finishing
 * MysetActivity.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.view.View;

class MysetAboutListener implements View.OnClickListener {
	final MysetActivity activity;

	MysetAboutListener(MysetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
}
