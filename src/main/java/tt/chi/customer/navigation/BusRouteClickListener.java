/*
 * Keeps the activity given at construction and, on every click of the view it is attached to,
 * calls its startCheckRoute with "bus"; the clicked view is ignored.
 */
package tt.chi.customer.navigation;

import android.view.View;

/**
 * Opens route details in "bus" mode for the owning PlanMainActivity.
 */
class BusRouteClickListener implements View.OnClickListener {
    final PlanMainActivity planMainActivity;

    BusRouteClickListener(PlanMainActivity planMainActivityLocal) {
        planMainActivity = planMainActivityLocal;
    }

    @Override
    public void onClick(View v) {
        planMainActivity.startCheckRoute("bus");
    }
}
