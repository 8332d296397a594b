/*
 * Wraps the activity's refreshFriends call so it can run as a Runnable.
 */
package tt.chi.customer.friend;

class FindfriendRefresher implements Runnable {
	final FindfriendActivity activity;
	FindfriendRefresher(final FindfriendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.refreshFriends();
	}
}
