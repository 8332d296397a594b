/*
 * Click listener for the first tab. It selects the flavor tab, reloads the taste fragment's
 * comments with a progress dialog, and scrolls the scroll view to index 0.
 */
package customer.mainaction;

import android.view.View;

class DishCommentFirstTabListener implements View.OnClickListener {
    final DishCommentEatery eatery;

    DishCommentFirstTabListener(DishCommentEatery passedInstance) {
        eatery = passedInstance;
    }

    @Override
    public void onClick(View view) {
        eatery.selectFlavorTab();
        eatery.tasteFragment.loadCommentsWithProgress();
        eatery.scrollView.smoothScrollToCurrent(0, false);
    }
}
