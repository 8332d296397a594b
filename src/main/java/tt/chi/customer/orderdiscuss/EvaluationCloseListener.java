/*
 * Closes the dish evaluation page on click, with no result set and no other cleanup.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class EvaluationCloseListener implements View.OnClickListener {

	final DishEvaluationPageActivity evaluationActivity;
	
	
	EvaluationCloseListener(DishEvaluationPageActivity activity) {
		this.evaluationActivity = activity;
	}
	
	
	@Override
	public void onClick(View v) {

		evaluationActivity.finish();
	}
}
