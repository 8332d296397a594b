/*
 * Handler that keeps DishCommentEatery's selected tab in step with the messages posted to it. It
 * handles only what == 1: arg2 becomes currentTab, and arg1 of 2 or 3 selects the matching tab.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;

public class DishCommentHandler extends Handler {
    final DishCommentEatery eatery;

    public DishCommentHandler(DishCommentEatery passedInstance) {
        eatery = passedInstance;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // currentTab is stored before arg1 is checked, so it changes even when arg1 is
                // neither 2 nor 3 and no tab gets selected.
                eatery.currentTab = msg.arg2;
                switch (msg.arg1) {
                    // Cases 2 and 3 run the same steps. Only tab 0 also reloads the taste
                    // comments, and a currentTab outside 0 to 2 selects nothing.
                    case 2:
                        if (eatery.currentTab == 0) {
                            eatery.selectFlavorTab();
                            eatery.tasteFragment.loadCommentsWithProgress();
                        } else if (eatery.currentTab == 1) {
                            eatery.selectServiceTab();
                        } else if (eatery.currentTab == 2) {
                            eatery.selectEnvironmentTab();
                        }
                        break;
                    case 3:
                        if (eatery.currentTab == 0) {
                            eatery.selectFlavorTab();
                            eatery.tasteFragment.loadCommentsWithProgress();
                        } else if (eatery.currentTab == 1) {
                            eatery.selectServiceTab();
                        } else if (eatery.currentTab == 2) {
                            eatery.selectEnvironmentTab();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
