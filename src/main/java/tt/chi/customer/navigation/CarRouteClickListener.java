/*
 * Forwards a click on the car row to the plan screen, which opens the route-detail screen in car
 * mode with its stored destination.
 */
package tt.chi.customer.navigation;

import android.view.View;

class CarRouteClickListener implements View.OnClickListener {
    final PlanMainActivity planMainActivity;

    CarRouteClickListener(PlanMainActivity planMainActivityLocal) {
        planMainActivity = planMainActivityLocal;
    }

    @Override
    public void onClick(View v) {
        planMainActivity.startCheckRoute("car");
    }
}
