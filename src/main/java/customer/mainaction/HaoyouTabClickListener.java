/*
 * Click handler for the friends tab that scrolls the pager to page 2 and, for a logged-in user,
 * refreshes the friends list with a progress dialog.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class HaoyouTabClickListener
        implements View.OnClickListener {
    final MainTabFragment tabFragment;

    HaoyouTabClickListener(MainTabFragment fragment) {
        tabFragment = fragment;
    }

    public void onClick(View view) {
        tabFragment.scrollView.smoothScrollToCurrent(2, true);
        // On the logged-in path the scroll is issued again with the same target page 2 before the
        // refresh.
        if (((CustomApplication) tabFragment.getActivity().getApplication()).getIsLogin()) {
            tabFragment.scrollView.smoothScrollToCurrent(2, true);
            tabFragment.friendFragment.refreshWithDialog();
        } else if (tabFragment.currentTab == 2) { // from another tab, MainTabHandler's tab change asks for login
            Intent intent = new Intent(tabFragment.getActivity(), ThirdLogin.class);
            tabFragment.startActivity(intent);
        }
    }
}
