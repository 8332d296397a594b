/*
 * Runs followWeibo with the activity's stored token on a separate thread instead of the caller's.
 */
package tt.chi.customer.accountbind;

class WeiboFollowThread extends Thread{
	private final AboutActivity activity;
	
	WeiboFollowThread(AboutActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.followWeibo(activity.accessToken, "1000000001");
	}
}
