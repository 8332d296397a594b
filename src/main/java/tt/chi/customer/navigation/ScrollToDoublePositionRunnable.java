/*
 * Runnable that smooth-scrolls the route pager to twice the given x offset at y 0 and then
 * switches it to page 2; any exception from either call is swallowed.
 */
package tt.chi.customer.navigation;

class ScrollToDoublePositionRunnable implements Runnable {
    final CheckRouteActivity checkRouteActivity;
    final int position;

    ScrollToDoublePositionRunnable(CheckRouteActivity checkRouteActivityLocal, int positionLocal) {
        checkRouteActivity = checkRouteActivityLocal;
        position = positionLocal;
    }

    @Override
    public void run() {
        try {
            checkRouteActivity.routePager.smoothScrollTo(position * 2, 0);
            checkRouteActivity.routePager.gotoPage(2);
        } catch (Exception e) {
        }
    }
}
