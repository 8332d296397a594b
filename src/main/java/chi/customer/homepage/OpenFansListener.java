/*
 * On each click, opens MyFansActivity for the profile being viewed, passing the activity's userId
 * as the user_id extra.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

class OpenFansListener implements View.OnClickListener {
	final MyHomePageActivity activity;
	OpenFansListener(MyHomePageActivity a){
		activity=a;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyFansActivity.class);
		intent.putExtra("user_id", activity.userId);
		activity.startActivity(intent);		
	}
}
