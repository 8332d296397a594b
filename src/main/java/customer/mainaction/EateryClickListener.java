/*
 * Opens the eatery detail screen with the eatery id held by the dish detail activity.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class EateryClickListener implements View.OnClickListener {
    final DishMainDetailActivity activity;

    EateryClickListener(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null eatery id makes the tap do nothing.
        if (activity.eateryId == null) return;
        // 进入餐厅详情界面
        Intent intent = new Intent(activity, DishEateryActivity.class);
        intent.putExtra("eatery_id", activity.eateryId);
        activity.startActivity(intent);
    }
}
