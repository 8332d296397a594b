/*
 * Click on the second tab: shows the notice tab and smoothly scrolls the tab strip to position 1.
 */
package customer.mainaction;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final DishMessageActivity activity;

    SecondTabClickListener(DishMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNoticeTab();
        activity.scrollView.smoothScrollToCurrent(1, false);
    }
}
