/* Stand-in for the driving route overlay Baidu ships as demo source: keeps the DrivingRouteLine and the BaiduMap it is given and marks the route's ends (see RouteOverlay); a BaiduMap.OnMarkerClickListener. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {
	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
