/*
 * One-shot task run 10 s after the fragment view is created. It closes the progress dialog and, if
 * the fragment still has no location fix, sends message 100 so that MainHandler loads with
 * fallback coordinates.
 */
package customer.mainaction;

import android.os.Message;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {
    final MainDishFragment fragment;

    LocationTimeoutTask(MainDishFragment outer) {
        fragment = outer;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

        if (((fragment.longitude < 0.0001 && fragment.longitude > -0.0001) && (fragment.latitude < 0.0001 && fragment.latitude > -0.0001))) {
            Message m = new Message();
            m.what = 100;
            ((MainDishFragment) (fragment)).handler.sendMessage(m);
            ((MainDishFragment) (fragment)).timeoutTimer.cancel();
            ((MainDishFragment) (fragment)).timeoutTimer = null;
        }

    }
}
