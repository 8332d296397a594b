/*
 * Adapts the Baidu driving-route overlay for the bus screen: it binds to the given map and
 * overrides the start and terminal marker getters to return null, so the base overlay decides what
 * marks the two ends. The activity reference is only stored.
 */
package tt.chi.customer.navigation;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

/**
 * @class CustomDrivingRouteOverlay
 * @brief Specific view to draw route path.
 */
class CustomDrivingRouteOverlay extends DrivingRouteOverlay {
    final BusActivity busActivity;

    public CustomDrivingRouteOverlay(BusActivity busActivityLocal, BaiduMap baiduMap) {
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
