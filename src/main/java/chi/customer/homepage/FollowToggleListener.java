/*
 * Decides on each click between unfollow and follow from the button's current label. FollowHandler
 * and UnfollowHandler switch that label after a successful reply.
 */
package chi.customer.homepage;

import android.view.View;

class FollowToggleListener implements View.OnClickListener {
	final MyHomePageActivity activity;
	FollowToggleListener(MyHomePageActivity a){
		activity=a;
	}
	@Override
	public void onClick(View v) {
		if("已关注".equals(activity.followButton.getText().toString())){
			activity.unfollowUser();
		}
		else{
			activity.followUser();
		}
			
	}
}
