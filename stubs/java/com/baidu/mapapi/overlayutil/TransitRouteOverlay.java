/* Stand-in for the transit (bus) route overlay Baidu ships as demo source: keeps the TransitRouteLine and the BaiduMap it is given and marks the route's ends (see RouteOverlay); a BaiduMap.OnMarkerClickListener. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {
	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
