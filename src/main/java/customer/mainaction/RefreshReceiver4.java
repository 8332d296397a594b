package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ignores the intent; every broadcast it receives reloads using owner.pageSize.
 */
public class RefreshReceiver4 extends BroadcastReceiver {
	final FriendDishCommentFragment owner;
	
	public RefreshReceiver4(FriendDishCommentFragment owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		owner.loadCommentDetail(owner.pageSize);
	}
}
