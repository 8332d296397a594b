/*
 * Forwards a click on the walk row to the plan screen, which opens the route-detail screen in walk
 * mode with its stored destination.
 */
package tt.chi.customer.navigation;

import android.view.View;

class WalkRouteClickListener implements View.OnClickListener {
    final PlanMainActivity planMainActivity;

    WalkRouteClickListener(PlanMainActivity planMainActivityLocal) {
        planMainActivity = planMainActivityLocal;
    }

    @Override
    public void onClick(View v) {
        planMainActivity.startCheckRoute("walk");
    }
}
