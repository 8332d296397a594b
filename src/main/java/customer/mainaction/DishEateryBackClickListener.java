/*
 * Closes the eatery screen by finishing DishEateryActivity when the back control is tapped.
 */
package customer.mainaction;

import android.view.View;

class DishEateryBackClickListener implements View.OnClickListener {
    private final DishEateryActivity activity;

    DishEateryBackClickListener(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
