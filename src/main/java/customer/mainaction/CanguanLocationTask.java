/*
 * Timer task for the eatery list fragment that closes any open progress dialog. If both stored
 * coordinates are still within 0.0001 of zero, it sends message 100 to the fragment's image
 * handler and cancels and clears the load timer.
 */
package customer.mainaction;

import android.os.Message;

import java.util.TimerTask;

class CanguanLocationTask extends TimerTask {
    final EateryListFragment canguanFragment;

    CanguanLocationTask(EateryListFragment fragment) {
        canguanFragment = fragment;
    }

    public void run() {
        if (canguanFragment.progressDialog != null) {
            canguanFragment.progressDialog.dismiss();
            canguanFragment.progressDialog = null;
        }
        // Both values must be near zero at once: 0.00005 and 0.00003 count as missing, but 0.00005
        // with 30.2 does not.
        if ((Math.abs(canguanFragment.longitude.doubleValue()) < 0.0001D) && (Math.abs(canguanFragment.latitude.doubleValue()) < 0.0001D)) {
            Message message = new Message();
            message.what = 100;
            canguanFragment.imageHandler.sendMessage(message);
            canguanFragment.loadTimer.cancel();
            canguanFragment.loadTimer = null;
        }
    }
}
