/*
 * Closes the evaluation details screen when its back control is tapped, returning to the screen
 * beneath it.
 */
package customer.mainaction;

import android.view.View;

class DishEvaluationBackListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;
    DishEvaluationBackListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
