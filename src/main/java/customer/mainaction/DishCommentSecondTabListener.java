/*
 * Click listener for the second tab. It selects the service tab in DishCommentEatery and scrolls
 * its scroll view to index 1 without reloading any comments.
 */
package customer.mainaction;

import android.view.View;

class DishCommentSecondTabListener implements View.OnClickListener {
    final DishCommentEatery eatery;

    DishCommentSecondTabListener(DishCommentEatery passedInstance) {
        eatery = passedInstance;
    }

    @Override
    public void onClick(View view) {
        eatery.selectServiceTab();
        eatery.scrollView.smoothScrollToCurrent(1, false);
    }
}
