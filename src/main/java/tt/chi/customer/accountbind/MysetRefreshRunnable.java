/*
 * Reloads the linked social accounts by calling MysetActivity.loadSnsAccounts when it is run, for
 * example by a Handler post.
 */
package tt.chi.customer.accountbind;

class MysetRefreshRunnable implements Runnable {
	final MysetActivity activity;

	MysetRefreshRunnable(MysetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadSnsAccounts();
	}
}
