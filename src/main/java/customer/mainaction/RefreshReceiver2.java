package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver2 extends BroadcastReceiver {
    final DishMainDetailActivity activity;

    RefreshReceiver2(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered again on each logged-out tap, so it acts once per login.
        context.unregisterReceiver(this);
        activity.loadDishRefresh();
    }
}
