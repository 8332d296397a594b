/*
 * Click listener that only calls finish() on SelectDistance and leaves the result unset, just like
 * the cancel listener.
 */
package customer.mainaction;

import android.view.View;

class DistanceFinishListener implements View.OnClickListener {
    final SelectDistance distanceActivity;

    DistanceFinishListener(SelectDistance passedInstance) {
        distanceActivity = passedInstance;
    }

    @Override
    public void onClick(View view) {
        distanceActivity.finish();
    }
}
