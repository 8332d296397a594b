/*
 * Click handler for the dish tab that scrolls the pager to page 0 and calls the dish fragment's
 * showProgressAndLoad.
 */
package customer.mainaction;

import android.view.View;

class MeishiTabClickListener
        implements View.OnClickListener {
    final MainTabFragment tabFragment;

    MeishiTabClickListener(MainTabFragment fragment) {
        tabFragment = fragment;
    }

    public void onClick(View view) {
        tabFragment.scrollView.smoothScrollToCurrent(0, true);
        tabFragment.meishiFragment.showProgressAndLoad();
    }
}
