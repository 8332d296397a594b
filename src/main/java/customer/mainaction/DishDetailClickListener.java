/*
 * Opens the dish detail screen for the dish shown in the evaluation.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DishDetailClickListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;

    DishDetailClickListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // DishEvaluationTaskHandler sets both dishCoverUrl and dishId from the same response, so a
        // tap before that response arrives does nothing.
        if (activity.dishCoverUrl == null || activity.dishId == null) return;
        // 进入菜品信息界面
        Intent intent = new Intent(activity, DishMainDetailActivity.class);
        intent.putExtra("dish_id", activity.dishId);
        activity.startActivity(intent);
    }
}
