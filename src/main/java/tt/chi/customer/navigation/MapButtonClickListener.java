/*
 * Launches OtherNavigationActivity with the destination's GCJ-02 latitude, longitude and name from
 * the owning PlanMainActivity as extras.
 */
package tt.chi.customer.navigation;

import android.content.Intent;
import android.view.View;

/**
 * Offers the installed map apps (OtherNavigationActivity) for the destination of the owning
 * PlanMainActivity, given by its gcj pair and name.
 */
class MapButtonClickListener implements View.OnClickListener {
    final PlanMainActivity planMainActivity;

    MapButtonClickListener(PlanMainActivity planMainActivityLocal) {
        planMainActivity = planMainActivityLocal;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(planMainActivity, OtherNavigationActivity.class);
        // The fields are read at tap time, so values set on the activity after this listener was
        // built are still picked up.
        intent.putExtra("gcj_lat", planMainActivity.gcjLatitude);
        intent.putExtra("gcj_lon", planMainActivity.gcjLongitude);
        intent.putExtra("eatery_name", planMainActivity.name);
        planMainActivity.startActivity(intent);
    }
}
