/*
 * Adapts the Baidu transit-route overlay for the bus screen: it attaches to the given map and
 * returns null from both the start and terminal marker getters, leaving those end markers to the
 * base overlay's own handling.
 */
package tt.chi.customer.navigation;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;

/**
 * @class CustomTransitRouteOverlay
 * @brief Specific view to draw route path.
 */
class CustomTransitRouteOverlay extends TransitRouteOverlay {
    final BusActivity busActivity;

    public CustomTransitRouteOverlay(BusActivity busActivityLocal, BaiduMap baiduMap) {
        super(baiduMap);
        busActivity = busActivityLocal;
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
