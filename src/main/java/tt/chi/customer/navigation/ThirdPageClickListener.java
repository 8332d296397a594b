/*
 * Moves the route-detail screen to page 2: it stores 2 in currentPage, refreshes the views, then
 * smooth-scrolls the pager to that page, passing false.
 */
package tt.chi.customer.navigation;

import android.view.View;

class ThirdPageClickListener implements View.OnClickListener {
    final CheckRouteActivity checkRouteActivity;

    ThirdPageClickListener(CheckRouteActivity checkRouteActivityLocal) {
        checkRouteActivity = checkRouteActivityLocal;
    }

    @Override
    public void onClick(View v) {
        checkRouteActivity.currentPage = 2;
        checkRouteActivity.refreshViews();
        checkRouteActivity.routePager.smoothScrollToCurrent(2, false);
    }
}
