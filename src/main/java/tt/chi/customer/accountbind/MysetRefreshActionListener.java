/*
 * Signs the user out through MysetActivity.signOut on each click.
 */
package tt.chi.customer.accountbind;

import android.view.View;

class MysetRefreshActionListener implements View.OnClickListener {
	final MysetActivity activity;

	MysetRefreshActionListener(MysetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.signOut();
	}
}
