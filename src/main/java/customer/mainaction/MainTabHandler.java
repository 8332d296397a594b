/*
 * Turns messages from the tab scroll view and the auto-hide timer into title bar changes on
 * MainTabFragment. Message 1 carries the new page in arg2 and a state code in arg1. Message 2
 * comes from TabAutoSwitchTask and only considers hiding the bar.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;

public class MainTabHandler extends Handler {
    final MainTabFragment tabFragment;

    public MainTabHandler(MainTabFragment fragment) {
        tabFragment = fragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // currentTab is updated first, so the hide check and any show below use the new
                // page.
                tabFragment.currentTab = message.arg2;
                switch (message.arg1) {
                    // State 0 hides the bar only when the current page's first visible row is past
                    // index 2: a first visible row of 3 hides it, while 2 keeps it.
                    case 0:
                        if (tabFragment.currentTab == 0) {
                            if (tabFragment.meishiFragment.firstVisiblePosition() > 2) {
                                tabFragment.setTitleBarVisible(false, false);
                            }
                        } else if (tabFragment.currentTab == 1) {
                            if (tabFragment.canguanFragment.firstVisiblePosition() > 2) {
                                tabFragment.setTitleBarVisible(false, false);
                            }
                        } else if (tabFragment.friendFragment.getFirstVisibleIndex() > 2) {
                            tabFragment.setTitleBarVisible(false, false);
                        }
                        break;
                    case 1:
                        // State 1 shows the bar without forcing. States 2 and 3 force the show
                        // path, so the indicator update and tab load run even when the bar is
                        // already visible.
                        tabFragment.setTitleBarVisible(true, false);
                        break;
                    case 2:
                    case 3:
                        tabFragment.setTitleBarVisible(true, true);
                        break;
                }
                break;
            // Applies the same past-row-2 hide check as state 0 without changing currentTab.
            case 2:

                if (tabFragment.currentTab == 0) {
                    if (tabFragment.meishiFragment.firstVisiblePosition() > 2) {
                        tabFragment.setTitleBarVisible(false, false);
                    }
                } else if (tabFragment.currentTab == 1) {
                    if (tabFragment.canguanFragment.firstVisiblePosition() > 2) {
                        tabFragment.setTitleBarVisible(false, false);
                    }
                } else if (tabFragment.friendFragment.getFirstVisibleIndex() > 2) {
                    tabFragment.setTitleBarVisible(false, false);
                }
                break;
            default:
                break;
        }
    }
}
