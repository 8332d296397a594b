package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for relogin success; any broadcast it receives reloads the eatery data.
 */
class DishEateryReloginReceiver extends BroadcastReceiver {
    final DishEateryActivity activity;

    DishEateryReloginReceiver(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered again on each logged-out tap, so it acts once per login.
        context.unregisterReceiver(this);
        activity.reloadEatery();
    }
}
