/*
 * On each click, opens MyFollowsActivity for the profile being viewed, passing the activity's
 * userId as the user_id extra.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

class OpenFollowsListener implements View.OnClickListener {
	final MyHomePageActivity activity;
	OpenFollowsListener(MyHomePageActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyFollowsActivity.class);
		intent.putExtra("user_id", activity.userId);
		activity.startActivity(intent);		
	}
}
