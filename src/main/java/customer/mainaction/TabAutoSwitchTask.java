/*
 * Auto-hide tick for MainTabFragment's title bar, run every 3 seconds on switchTimer. With
 * tabState 2 it does nothing, and 1 is lowered to 0 to give the bar one more tick. At 0 it stops
 * the timer and sends message 2, so MainTabHandler decides on the main thread whether to hide the
 * bar.
 */
package customer.mainaction;

import android.os.Message;

import java.util.TimerTask;

class TabAutoSwitchTask extends TimerTask {
    final MainTabFragment tabFragment;

    TabAutoSwitchTask(MainTabFragment fragment) {
        tabFragment = fragment;
    }

    public void run() {
        if (tabFragment.tabState == 2) {
            return;
        }
        if (tabFragment.tabState == 1) {
            tabFragment.tabState = 0;
        } else {
            tabFragment.switchTimer.cancel();
            tabFragment.switchTimer = null;
            Message message = new Message();
            message.what = 2;
            tabFragment.tabHandler.sendMessage(message);
        }
    }
}
