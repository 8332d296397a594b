/*
 * On click, switches FindfriendActivity to tab 2 through setCurrentTab.
 */
package tt.chi.customer.friend;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {

	final FindfriendActivity activity;
	TabTwoClickListener(final FindfriendActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCurrentTab(2);
	}

}
