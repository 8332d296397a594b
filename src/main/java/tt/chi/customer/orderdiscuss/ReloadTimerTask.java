/*
 * Calls CurrentOrderFragment.fetchOrders on each tick of the fragment's polling Timer, on the
 * timer's thread.
 */
package tt.chi.customer.orderdiscuss;

import java.util.TimerTask;

class ReloadTimerTask extends TimerTask {
    final CurrentOrderFragment fragment;

    ReloadTimerTask(CurrentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.fetchOrders();
    }
}
