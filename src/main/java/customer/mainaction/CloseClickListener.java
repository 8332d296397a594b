/*
 * Click listener that closes the DishMessageActivity it was built with by calling finish on it,
 * whatever view was tapped.
 */
package customer.mainaction;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DishMessageActivity activity;

    CloseClickListener(DishMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
