/*
 * Adapts the Baidu walking-route overlay for the bus screen: it attaches to the given map and
 * returns null for the start and terminal markers, so the base overlay alone decides how a walking
 * route's ends appear.
 */
package tt.chi.customer.navigation;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;

/**
 * @class CustomWalkingRouteOverlay
 * @brief Specific view to draw route path.
 */
class CustomWalkingRouteOverlay extends WalkingRouteOverlay {
    final BusActivity busActivity;

    public CustomWalkingRouteOverlay(BusActivity busActivityLocal, BaiduMap baiduMap) {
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
