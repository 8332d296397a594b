/*
 * Closes the evaluation screen when its view is clicked, by finishing CateEvaluateActivity.
 */
package chi.customer.homepage;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CateEvaluateActivity activity;

	FinishClickListener(CateEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
