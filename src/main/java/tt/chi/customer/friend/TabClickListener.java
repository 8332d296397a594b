/*
 * Tab click handler for InviteAndFollowActivity that moves the pager to its fixed tab index.
 */
package tt.chi.customer.friend;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
	final InviteAndFollowActivity activity;
	private int tabIndex;

	public TabClickListener(InviteAndFollowActivity activity1, int i) {
		activity = activity1;
		tabIndex = 0;
		tabIndex = i;
	}

	public void onClick(View view) {
		// When the page actually changes, the pager's PageChangeListener moves the indicator and
		// updates the icons.
		activity.viewPager.setCurrentItem(tabIndex);
	}
}
