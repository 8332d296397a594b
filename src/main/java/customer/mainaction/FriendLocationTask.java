/*
 * One-shot timer task of the friend comments fragment that closes any open progress dialog. If
 * both coordinates are still within 0.0001 of zero, it sends message 100 to the fragment's handler
 * and cancels and clears the timer.
 */
package customer.mainaction;

import android.os.Message;

import java.util.TimerTask;

class FriendLocationTask extends TimerTask {
    final FriendDishCommentFragment listFragment;

    FriendLocationTask(FriendDishCommentFragment fragment) {
        listFragment = fragment;
    }

    public void run() {
        if (listFragment.progressDialog != null) {
            listFragment.progressDialog.dismiss();
            listFragment.progressDialog = null;
        }
        // Math.abs unboxes the Double fields, so null coordinates throw NullPointerException here.
        if ((Math.abs(listFragment.longitude) < 0.0001D) && (Math.abs(listFragment.latitude) < 0.0001D)) {
            Message message = new Message();
            message.what = 100;
            listFragment.handler.sendMessage(message);
            listFragment.refreshTimer.cancel();
            listFragment.refreshTimer = null;
        }
    }
}
