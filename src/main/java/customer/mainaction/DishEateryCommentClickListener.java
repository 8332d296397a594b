/*
 * Opens DishCommentEatery for the current eatery when tapped. It passes eatery_id and, under the
 * eatery_image_ver key, eateryTitle, which the detail handler fills from image_ver. It does
 * nothing while eateryId is null.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DishEateryCommentClickListener implements View.OnClickListener {
    private final DishEateryActivity activity;

    DishEateryCommentClickListener(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.eateryId != null) {
            Intent intent1 = new Intent(activity, DishCommentEatery.class);
            intent1.putExtra("eatery_id", activity.eateryId);
            intent1.putExtra("eatery_image_ver", activity.eateryTitle);
            activity.startActivity(intent1);
        }
    }
}
