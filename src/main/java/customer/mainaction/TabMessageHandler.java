/*
 * Updates the first-run slide indicators when the slide view posts page changes. A message with
 * what 1 carries the page in arg2, which is stored as currentPage. When arg1 is 2 or 3, the
 * current dot is marked and the commit button and dot row are switched. It follows the same
 * visibility rules as TabClickListener.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TabMessageHandler extends Handler {
    final DishFirstSlideActivity activity;

    TabMessageHandler(DishFirstSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                // 当切换到当前界面时，对进入按钮进行处理
                activity.currentPage = msg.arg2;
                // Cases 2 and 3 run identical code; any other arg1 leaves every view unchanged.
                switch(msg.arg1) {
                    case 2:
                        // 0为第1屏，3为第四屏（共4屏）
                        if (activity.currentPage == 0) {
                            // 当前是第一屏
                            activity.commitButton.setVisibility(View.GONE);
                            activity.enableDots();
                            activity.dotImages[0].setEnabled(false);
                            activity.dotLayout.setVisibility(View.VISIBLE);
                        } else if (activity.currentPage == 1) {
                            // 当前是第二屏
                            activity.commitButton.setVisibility(View.GONE);
                            activity.enableDots();
                            activity.dotImages[1].setEnabled(false);
                            activity.dotLayout.setVisibility(View.VISIBLE);
                        } else if (activity.currentPage == 2) {
                            // 当前是第三屏
                            activity.commitButton.setVisibility(View.GONE);
                            activity.enableDots();
                            activity.dotImages[2].setEnabled(false);
                            activity.dotLayout.setVisibility(View.VISIBLE);
                        } else {
                            // 当前是第四屏
                            activity.commitButton.setVisibility(View.VISIBLE);
                            activity.enableDots();
                            activity.dotImages[3].setEnabled(false);
                            activity.dotLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // 0为第1屏，3为第四屏（共4屏）
                        if (activity.currentPage == 0) {
                            // 当前是第一屏
                            activity.commitButton.setVisibility(View.GONE);
                            activity.enableDots();
                            activity.dotImages[0].setEnabled(false);
                            activity.dotLayout.setVisibility(View.VISIBLE);
                        } else if (activity.currentPage == 1) {
                            // 当前是第二屏
                            activity.commitButton.setVisibility(View.GONE);
                            activity.enableDots();
                            activity.dotImages[1].setEnabled(false);
                            activity.dotLayout.setVisibility(View.VISIBLE);
                        } else if (activity.currentPage == 2) {
                            // 当前是第三屏
                            activity.commitButton.setVisibility(View.GONE);
                            activity.enableDots();
                            activity.dotImages[2].setEnabled(false);
                            activity.dotLayout.setVisibility(View.VISIBLE);
                        } else {
                            // 当前是第四屏
                            activity.commitButton.setVisibility(View.VISIBLE);
                            activity.enableDots();
                            activity.dotImages[3].setEnabled(false);
                            activity.dotLayout.setVisibility(View.GONE);
                        }
                        // Both cases break here, so control never falls through into the next
                        // case.
                        break;
                }
                break;
        }
    }
}
