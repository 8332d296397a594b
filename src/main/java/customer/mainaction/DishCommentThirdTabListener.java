/*
 * Click listener for the third tab. It selects the environment tab in DishCommentEatery and
 * scrolls its scroll view to index 2 without reloading any comments.
 */
package customer.mainaction;

import android.view.View;

class DishCommentThirdTabListener implements View.OnClickListener {
    final DishCommentEatery eatery;

    DishCommentThirdTabListener(DishCommentEatery passedInstance) {
        eatery = passedInstance;
    }

    @Override
    public void onClick(View view) {
        eatery.selectEnvironmentTab();
        eatery.scrollView.smoothScrollToCurrent(2, false);
    }
}
