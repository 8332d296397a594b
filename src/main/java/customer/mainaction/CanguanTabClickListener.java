/*
 * Click handler for the eatery tab that scrolls the pager to page 1 and then calls the eatery list
 * fragment's startLoading.
 */
package customer.mainaction;

import android.view.View;

class CanguanTabClickListener
        implements View.OnClickListener {
    final MainTabFragment tabFragment;

    CanguanTabClickListener(MainTabFragment fragment) {
        tabFragment = fragment;
    }

    public void onClick(View view) {
        tabFragment.scrollView.smoothScrollToCurrent(1, true);
        tabFragment.canguanFragment.startLoading();
    }
}
