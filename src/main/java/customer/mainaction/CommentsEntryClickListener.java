/*
 * Opens the dish's comment list with the eatery and dish ids, exactly as CommentsClickListener
 * does, so a change to one likely belongs in both.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class CommentsEntryClickListener implements View.OnClickListener {
    final DishMainDetailActivity activity;

    CommentsEntryClickListener(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null eatery or dish id turns the tap into a no-op.
        if (activity.eateryId == null || activity.dishId == null) return;
        // 进入评论列表界面
        Intent intent = new Intent(activity, DishCommentsActivity.class);
        intent.putExtra("eatery_id", activity.eateryId);
        intent.putExtra("dish_id", activity.dishId);
        activity.startActivity(intent);
    }
}
