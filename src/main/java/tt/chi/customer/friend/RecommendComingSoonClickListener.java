/*
 * On click, shows a short toast saying the recommendation feature is opening soon. The listener
 * does nothing else.
 */
package tt.chi.customer.friend;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class RecommendComingSoonClickListener implements View.OnClickListener {

	final FindfriendActivity activity;
	RecommendComingSoonClickListener(final FindfriendActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		CommonFun.myToast(activity,
				"我们的推荐功能即将开放，敬请关注！", Toast.LENGTH_SHORT);
	}

}
