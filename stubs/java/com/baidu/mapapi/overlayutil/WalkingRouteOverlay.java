/* Stand-in for the walking route overlay Baidu ships as demo source: keeps the WalkingRouteLine and the BaiduMap it is given and marks the route's ends (see RouteOverlay); a BaiduMap.OnMarkerClickListener. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {
	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
