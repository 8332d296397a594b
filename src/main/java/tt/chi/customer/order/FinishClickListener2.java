/*
 * Closes the Ordered activity it was built with when its view is clicked.
 */
package tt.chi.customer.order;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final Ordered activity;

	FinishClickListener2(Ordered orderedActivity) {
		this.activity = orderedActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
