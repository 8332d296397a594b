/*
 * Runnable that smooth-scrolls the route pager to the given x offset at y 0, then moves it to page
 * 1, ignoring any exception either call throws.
 */
package tt.chi.customer.navigation;

class ScrollToPositionRunnable implements Runnable {
    final CheckRouteActivity checkRouteActivity;
    final int position;

    ScrollToPositionRunnable(CheckRouteActivity checkRouteActivityLocal, int positionLocal) {
        checkRouteActivity = checkRouteActivityLocal;
        position = positionLocal;
    }

    @Override
    public void run() {
        try {
            checkRouteActivity.routePager.smoothScrollTo(position, 0);
            checkRouteActivity.routePager.gotoPage(1);
        } catch (Exception e) {
        }
    }
}
