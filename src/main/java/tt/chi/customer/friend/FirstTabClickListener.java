/*
 * Click handler that asks FindfriendActivity's static switchTab to show tab index 0 for the
 * activity it holds.
 */
package tt.chi.customer.friend;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	final FindfriendActivity activity;	
	FirstTabClickListener(FindfriendActivity activity1) {
		activity = activity1;
	}

	public void onClick(View view) {
		FindfriendActivity.switchTab(activity, 0);
	}
}
