/*
 * On click, switches FindfriendActivity to tab 3 through setCurrentTab.
 */
package tt.chi.customer.friend;

import android.view.View;

class TabThreeClickListener implements View.OnClickListener {

	final FindfriendActivity activity;
	TabThreeClickListener(final FindfriendActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.setCurrentTab(3);
	}

}
