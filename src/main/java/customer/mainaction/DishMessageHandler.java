/*
 * Message handler for DishMessageActivity that switches tabs on request. A message with what 1
 * stores arg2 as the current tab; when arg1 is 2 or 3, tab 0 shows and refreshes the info fragment
 * and tab 1 shows the notice tab. Any other what value is ignored.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;

class DishMessageHandler extends Handler {
    final DishMessageActivity activity;

    DishMessageHandler(DishMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // The tab index is stored even when arg1 is not 2 or 3, in which case no tab is
                // shown.
                activity.currentTab = msg.arg2;

                switch (msg.arg1) {
                    // Cases 2 and 3 do the same thing, and a tab index other than 0 or 1 shows
                    // nothing.
                    case 2:
                        if (activity.currentTab == 0) {
                            activity.showInforTab();
                            activity.inforFragment.refresh();
                        } else if (activity.currentTab == 1) {
                            activity.showNoticeTab();
                        }
                        break;
                    case 3:
                        if (activity.currentTab == 0) {
                            activity.showInforTab();
                            activity.inforFragment.refresh();
                        } else if (activity.currentTab == 1) {
                            activity.showNoticeTab();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
