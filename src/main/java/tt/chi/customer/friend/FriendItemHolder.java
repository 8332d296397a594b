/*
 * Plain data holder bound to a FindfriendActivity: a name, a selected flag and a button, with no
 * behaviour.
 */
package tt.chi.customer.friend;

import android.widget.Button;

class FriendItemHolder {

	String name;
	final FindfriendActivity activity;
	boolean selected;
	Button button;

	FriendItemHolder(FindfriendActivity activity1) {
		super();
		activity = activity1;
	}
}
