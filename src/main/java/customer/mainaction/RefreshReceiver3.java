package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshReceiver3 extends BroadcastReceiver {
    final EateryListFragment canguanFragment;

    public RefreshReceiver3(EateryListFragment fragment) {
        canguanFragment = fragment;
    }

    /**
     * Any broadcast this receiver is registered for re-runs addFavorite for the row kept in
     * the fragment's pendingPosition.
     */
    public void onReceive(Context context, Intent intent) {
        // Registered again on each logged-out tap, so it acts once per login.
        context.unregisterReceiver(this);
        canguanFragment.addFavorite(canguanFragment.pendingPosition);
    }
}
