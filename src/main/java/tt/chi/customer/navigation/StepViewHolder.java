/*
 * Caches the three text views of one step row, so RouteStepAdapter can refill a recycled row
 * without looking them up again.
 */
package tt.chi.customer.navigation;

import android.widget.TextView;

/**
 * @class StepViewHolder
 * @brief ViewHolder
 */
class StepViewHolder {
    TextView numberText;
    TextView instructionText;
    TextView distanceText;

    final BusActivity busActivity;

    StepViewHolder(BusActivity busActivityLocal) {
        busActivity = busActivityLocal;
    }
}
