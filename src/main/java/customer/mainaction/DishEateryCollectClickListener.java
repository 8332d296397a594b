/*
 * Opens DishCollectEatery for the current eatery when tapped, passing its id as eatery_id. Taps
 * are ignored until eateryId is set.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DishEateryCollectClickListener implements View.OnClickListener {
    private final DishEateryActivity activity;

    DishEateryCollectClickListener(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.eateryId != null) {
            Intent intent1 = new Intent(activity, DishCollectEatery.class);
            intent1.putExtra("eatery_id", activity.eateryId);
            activity.startActivity(intent1);
        }
    }
}
