/*
 * Forwards a tap to onCollectClicked on the evaluation screen. The shared isFirstLoad flag drops
 * repeat taps until something sets it true again.
 */
package customer.mainaction;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;

    RefreshClickListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;
            activity.onCollectClicked();
        }
    }
}
