/*
 * Back-button handler for InviteAndFollowActivity: empties its tab and page view lists, then calls
 * returnResult to send the collected data back and finish.
 */
package tt.chi.customer.friend;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final InviteAndFollowActivity activity;

	BackClickListener(InviteAndFollowActivity activity1) {
		activity = activity1;
	}

	public void onClick(View view) {
		activity.tabViews.clear();
		activity.pageViews.clear();
		activity.returnResult();				
	}
}
