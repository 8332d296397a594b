/*
 * Holder bound to a FindfriendActivity that keeps one row's name text, icon image and follow
 * button, so they are looked up once and reused.
 */
package tt.chi.customer.friend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {

	TextView nameView;
	ImageView friendIcon;
	Button followButton;
	final FindfriendActivity activity;

	FriendViewHolder(FindfriendActivity activity1) {
		super();
		activity = activity1;
	}
}
