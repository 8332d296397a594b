/*
 * Handles a tap that either collects the eatery or checks its collected state, guarded by the
 * activity's needsRefresh flag so taps are ignored while that flag is false. A logged-in user goes
 * to checkCollected when collected is set and to collectEatery otherwise. A logged-out user
 * triggers a reLogin broadcast and a receiver that reloads the eatery once a login success
 * broadcast arrives.
 */
package customer.mainaction;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;

class DishEateryCommentListener implements View.OnClickListener {
    final DishEateryActivity activity;

    DishEateryCommentListener(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps arriving while needsRefresh is false do nothing, and on the logged-in path this
        // listener never sets it back.
        if (activity.needsRefresh) {
            activity.needsRefresh = false;
            if (!((CustomApplication) activity.getApplication()).getIsLogin()) {
                // No request goes out, so the gate opens again.
                activity.needsRefresh = true;
                Intent comReLoginIntent = new Intent();
                comReLoginIntent.putExtra("module", "reLogin");
                comReLoginIntent.putExtra("send", "order");
                comReLoginIntent.setAction("tt.chi.customer.moduleComplete");
                activity.sendBroadcast(comReLoginIntent);
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction("tt.chi.customer.relogin.success");
                // The receiver is built once, kept in pendingState and reused on later logged-out
                // taps.
                if (activity.pendingState == null) {
                    activity.pendingState = new DishEateryReloginReceiver(activity);
                }
                activity.registerReceiver(activity.pendingState, myIntentFilter);
            }else{
                if (activity.collected) {
                    activity.checkCollected();
                }else {
                    activity.collectEatery();
                }
            }
        }
    }
}
