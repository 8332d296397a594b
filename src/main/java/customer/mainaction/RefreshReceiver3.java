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
     * Any broadcast this receiver is registered for re-runs addFavor with the fragment's current
     * number.
     */
    public void onReceive(Context context, Intent intent) {
        canguanFragment.addFavor(canguanFragment.number);
    }
}
