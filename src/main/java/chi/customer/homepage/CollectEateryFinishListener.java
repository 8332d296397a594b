/*
 * Finishing removes the favourites screen and returns to the screen that opened it; no result is
 * set before it closes.
 */
package chi.customer.homepage;

import android.view.View;

/**
 * Back button: closes the eatery favourites screen.
 */
class CollectEateryFinishListener implements View.OnClickListener {
    final CollectEateryActivity activity;
    CollectEateryFinishListener(CollectEateryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
