/*
 * Plain holder bound to a FindfriendActivity that carries one uid string and nothing else.
 */
package tt.chi.customer.friend;

class FriendUidHolder {

	String uid;
	final FindfriendActivity activity;

	FriendUidHolder(FindfriendActivity activity1) {
		super();
		activity = activity1;
	}
}
