/*
 * Keeps SelectDistance's minDistance, endDistance and distance label in step with its two-thumb
 * seek bar on every change.
 */
package customer.mainaction;

import android.widget.TextView;

import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.seekbar.SeekBarPressure;

class DistanceSeekBarListener implements
        SeekBarPressure.OnSeekBarChangeListener {
    final SelectDistance distanceActivity;

    DistanceSeekBarListener(SelectDistance passedInstance) {
        distanceActivity = passedInstance;
    }

    @Override
    public void onProgressChanged(SeekBarPressure seekBar, double minValue,
                                  double maxValue, int width, int height, double downX, double moveX) {
        TextView tv1 = (TextView) distanceActivity.findViewById(R.id.distance_tx);
        // The cast applies before the subtraction, so each value is cut to an int and then shifted
        // to a 0-based index into DefineConstants.DistanceShow. For example, min 1.0 and max 3.0
        // give indices 0 and 2, and the label shows entry 0, a dash, then entry 2.
        distanceActivity.minDistance = (int) minValue - 1;
        distanceActivity.endDistance = (int) maxValue - 1;
        tv1.setText(DefineConstants.DistanceShow[distanceActivity.minDistance]
                + "-" + DefineConstants.DistanceShow[distanceActivity.endDistance]);
    }
}
