/*
 * Click listener that closes the DishCollectEatery screen it was built with.
 */
package customer.mainaction;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final DishCollectEatery activity;

	FinishClickListener(DishCollectEatery activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 关闭这个 activity
		activity.finish();
	}

}
