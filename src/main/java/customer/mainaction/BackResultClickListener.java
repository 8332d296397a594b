/*
 * Handles the back button on the dish detail screen and closes it. If the favorite state changed
 * since loading, it first hands that change back to the previous screen as a result.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class BackResultClickListener implements View.OnClickListener {
    final DishMainDetailActivity activity;

    BackResultClickListener(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isLoaded holds the favorite state recorded when the page loaded, so the result is only
        // set when the user actually toggled it; with no change the caller gets no result data.
        if (activity.isLoaded != activity.isFavorite) {
            // 收藏状态有变化时回传给上一页
            Intent intent = new Intent();
            if (activity.isFavorite) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("type", 0);
            }
            intent.putExtra("pos", activity.dishPosition);
            // Result code 1 carries "type" (1 for now favorited, 0 for no longer favorited) and
            // "pos", the dish's position, so the caller can update that row.
            activity.setResult(1, intent);
        }
        activity.finish();
    }
}
