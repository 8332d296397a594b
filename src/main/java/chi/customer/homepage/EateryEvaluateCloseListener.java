/*
 * Click handler that closes the evaluation list screen by finishing its activity on any click.
 */
package chi.customer.homepage;

import android.view.View;

class EateryEvaluateCloseListener implements View.OnClickListener {
    final EateryEvaluateActivity activity;
    EateryEvaluateCloseListener(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
