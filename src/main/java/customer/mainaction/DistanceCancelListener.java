/*
 * Click listener that closes SelectDistance with finish() and sets no result, so no distance goes
 * back to the caller.
 */
package customer.mainaction;

import android.view.View;

class DistanceCancelListener implements View.OnClickListener {
    final SelectDistance distanceActivity;

    DistanceCancelListener(SelectDistance passedInstance) {
        distanceActivity = passedInstance;
    }

    @Override
    public void onClick(View view) {
        distanceActivity.finish();
    }
}
