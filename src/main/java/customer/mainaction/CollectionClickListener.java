/*
 * Opens the list of users who collected this dish, passing the detail activity's dish id.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class CollectionClickListener implements View.OnClickListener {
    final DishMainDetailActivity activity;

    CollectionClickListener(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While dishId is null the tap is ignored, so the next screen never gets a missing id.
        if (activity.dishId == null) return;
        // 进入收藏数界面
        Intent intent = new Intent(activity, DishCollectionActivity.class);
        intent.putExtra("dish_id", activity.dishId);
        activity.startActivity(intent);
    }
}
