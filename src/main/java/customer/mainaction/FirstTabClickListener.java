/*
 * Click on the first tab: shows the info tab, refreshes its fragment, and smoothly scrolls the tab
 * strip to position 0.
 */
package customer.mainaction;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final DishMessageActivity activity;

    FirstTabClickListener(DishMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showInforTab();
        activity.inforFragment.refresh();
        activity.scrollView.smoothScrollToCurrent(0, false);
    }
}
