/*
 * Holds the text view of a section label row in FriendListAdapter2.
 */
package tt.chi.customer.friend;

import android.widget.TextView;

class LabelViewHolder2 {

	final PhoneContactsFragment fragment;

	LabelViewHolder2(final PhoneContactsFragment _fragment) {
		fragment = _fragment;
	}

	TextView labelView;
}
