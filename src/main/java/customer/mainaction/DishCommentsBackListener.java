/*
 * Closes the owning comments activity by calling finish on it when the view this listener is
 * attached to is clicked.
 */
package customer.mainaction;

import android.view.View;

/**
 * 按返回按钮监听
 * 
 */
class DishCommentsBackListener implements View.OnClickListener {
    final DishCommentsActivity owner;

    DishCommentsBackListener(DishCommentsActivity dishCommentsActivity) {
        owner = dishCommentsActivity;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
