/*
 * Handles message 100 for the fragment, first sending message 2 to the main activity's handler
 * when reloadFlag is set. With a refresh pending and arg1 not 1, it hides the urge views and stops
 * both timers. Otherwise it redraws the orders, attaches the adapter on first use and ends the
 * pull-to-refresh.
 */
package tt.chi.customer.orderdiscuss;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RefreshHandler extends Handler {
	final CurrentOrderFragment owner;

	RefreshHandler(CurrentOrderFragment fragment) {
		owner = fragment;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 100) {
			if (owner.reloadFlag) {
				// The fragment's context must be an OrderMainActivity, or this cast throws.
				Handler handler = ((OrderMainActivity) owner.context).getHandler();
				handler.sendMessage(handler.obtainMessage(2));
			}
			if (owner.refreshPending && msg.arg1 != 1) {
				if (owner.elapsedTimer != null) {
					owner.elapsedTimer.stop();
					owner.elapsedTimer = null;
				}
				owner.urgeLayout.setVisibility(View.GONE);
				owner.urgeText.setVisibility(View.GONE);
				owner.orderAdapter.notifyDataSetChanged();
				if (owner.refreshTimer != null)
					owner.refreshTimer.cancel();
				owner.refreshTimer = null;
			} else {
				owner.showOrders();
				if (owner.initialized) {
					owner.orderListView.setAdapter(owner.orderAdapter);
					owner.initialized = false;
				}
				owner.orderAdapter.notifyDataSetChanged();

				owner.orderListView.onRefreshComplete();
			}
		}
	}
}
