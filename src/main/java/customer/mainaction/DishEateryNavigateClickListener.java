/*
 * Starts route planning to the eatery unless it was marked deleted, in which case only a toast is
 * shown. It passes the converted coordinates under the bd_ keys, the raw coord values under the
 * gcj_ keys, and the eatery name.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.navigation.PlanMainActivity;

class DishEateryNavigateClickListener implements View.OnClickListener {
    private final DishEateryActivity activity;

    DishEateryNavigateClickListener(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pendingCollect) {
            CommonFun.myToast(activity, activity.getString(R.string.eatery_has_delected), Toast.LENGTH_SHORT);
        } else {
            // Both values default to zero until the detail response fills them, so until then a
            // tap does nothing.
            if ((activity.distance != 0.0) && (activity.latitude != 0.0)) {
                Intent intent = new Intent(activity, PlanMainActivity.class);
                intent.putExtra("bd_longitude", activity.distance);
                intent.putExtra("bd_Latitude", activity.radius);
                intent.putExtra("gcj_longitude", activity.latitude);
                intent.putExtra("gcj_Latitude", activity.longitude);
                intent.putExtra("name", activity.eateryExtra);
                activity.startActivity(intent);
            }
        }
    }
}
