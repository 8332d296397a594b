/*
 * Receives the main activity's broadcast and, when its module extra is getCurOrder, reloads the
 * owning fragment's orders. It then stops the ordered broadcast from reaching later receivers and
 * asks the dish list to refresh.
 */
package tt.chi.customer.orderdiscuss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import customer.mainaction.DishMainList;

class CurOrderReceiver extends BroadcastReceiver {
	final CurrentOrderFragment owner;

	CurOrderReceiver(CurrentOrderFragment fragment) {
		owner = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("tt.chi.customer.mainactivity")) {
			Bundle bundle = intent.getExtras();
			String callBack = bundle.getString("module");
			bundle.getString("connect");

			if (callBack.equals("getCurOrder")) {
				owner.fetchOrders();
				abortBroadcast();
				DishMainList.sendRefreshMessage();
			}
		}
	}
}
