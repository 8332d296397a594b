package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ignores the intent; every broadcast it receives reloads the row saved in owner.currentPosition.
 */
public class RefreshReceiver4 extends BroadcastReceiver {
	final FriendDishCommentFragment owner;
	
	public RefreshReceiver4(FriendDishCommentFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Registered again on each logged-out tap, so it acts once per login.
		context.unregisterReceiver(this);

		owner.loadCommentDetail(owner.currentPosition);
	}
}
