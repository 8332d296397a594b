/*
 * Moves the route-detail screen to page 1: it records that page in currentPage, refreshes the
 * views, then smooth-scrolls the pager there, passing false.
 */
package tt.chi.customer.navigation;

import android.view.View;

class SecondPageClickListener implements View.OnClickListener {
    final CheckRouteActivity checkRouteActivity;

    SecondPageClickListener(CheckRouteActivity checkRouteActivityLocal) {
        checkRouteActivity = checkRouteActivityLocal;
    }

    @Override
    public void onClick(View v) {
        checkRouteActivity.currentPage = 1;
        checkRouteActivity.refreshViews();
        checkRouteActivity.routePager.smoothScrollToCurrent(1, false);
    }
}
