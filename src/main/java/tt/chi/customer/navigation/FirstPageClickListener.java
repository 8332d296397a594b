/*
 * Moves the route-detail screen to page 0: it records that page in currentPage, asks the activity
 * to refresh its views, then smooth-scrolls the pager there, passing false.
 */
package tt.chi.customer.navigation;

import android.view.View;

class FirstPageClickListener implements View.OnClickListener {
    final CheckRouteActivity checkRouteActivity;

    FirstPageClickListener(CheckRouteActivity checkRouteActivityLocal) {
        checkRouteActivity = checkRouteActivityLocal;
    }

    @Override
    public void onClick(View v) {
        checkRouteActivity.currentPage = 0;
        checkRouteActivity.refreshViews();
        checkRouteActivity.routePager.smoothScrollToCurrent(0, false);
    }
}
