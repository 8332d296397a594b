/*
 * Click listener that finishes the activity it was built with, closing that screen.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final OrderDiscussActivity activity;

	FinishClickListener(OrderDiscussActivity discussActivity) {
		activity = discussActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
