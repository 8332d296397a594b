/*
 * Opens DishEateryActivity when tapped, passing the activity's dishCoverUrl as the "eatery_id"
 * extra.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DishEvaluationEateryListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;
    DishEvaluationEateryListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps before dishCoverUrl is set do nothing.
        if (activity.dishCoverUrl != null) {
            Intent intent = new Intent(activity, DishEateryActivity.class);
            intent.putExtra("eatery_id", activity.dishCoverUrl);
            activity.startActivity(intent);
        }
    }
}
