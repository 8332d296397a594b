/*
 * Opens the dish photo album, passing dishId and, as the dish image version extra, the activity's
 * eateryName field.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final DishMainDetailActivity activity;

    PhotoClickListener(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both eateryId and dishId must be set, although eateryId itself is not sent.
        if (activity.eateryId == null || activity.dishId == null) return;
        // 进入相册界面
        Intent intent = new Intent(activity, DishPhotoActivity.class);
        intent.putExtra("dish_id", activity.dishId);
        intent.putExtra("dish_image_ver", activity.eateryName);
        activity.startActivity(intent);
    }
}
