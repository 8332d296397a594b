/*
 * Applies page messages to the route-detail screen on the looper of the thread that creates it,
 * through the no-argument Handler constructor. For what == 1 it stores arg2 as currentPage and
 * refreshes the views when arg1 is 2 or 3; every other code is ignored.
 */
package tt.chi.customer.navigation;

import android.os.Handler;
import android.os.Message;

public class RouteHandler extends Handler {
    final CheckRouteActivity checkRouteActivity;

    public RouteHandler(CheckRouteActivity checkRouteActivityLocal) {
        checkRouteActivity = checkRouteActivityLocal;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                checkRouteActivity.currentPage = msg.arg2;
                switch (msg.arg1) {
                    case 2:
                        checkRouteActivity.refreshViews();
                        break;
                    case 3:
                        checkRouteActivity.refreshViews();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
