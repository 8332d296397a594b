/*
 * Click listener that closes the DishCommentEatery screen by calling its finish() when the bound
 * view is tapped.
 */
package customer.mainaction;

import android.view.View;

class DishCommentFinishListener implements View.OnClickListener {
    final DishCommentEatery eatery;

    DishCommentFinishListener(DishCommentEatery passedInstance) {
        eatery = passedInstance;
    }

    @Override
    public void onClick(View view) {
        eatery.finish();
    }
}
