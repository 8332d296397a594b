/*
 * Caches the three text views of one contact row, so FriendListAdapter2 looks them up only when it
 * inflates a row.
 */
package tt.chi.customer.friend;

import android.widget.TextView;

class AddressViewHolder {

	final PhoneContactsFragment fragment;
	TextView usernameView;
	TextView telView;
	TextView inviteView;

	AddressViewHolder(final PhoneContactsFragment _fragment) {
		fragment = _fragment;
	}

}
