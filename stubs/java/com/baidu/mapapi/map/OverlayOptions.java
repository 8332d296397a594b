/* Stand-in for Baidu's overlay description: the base of what BaiduMap.addOverlay takes; each kind builds the Overlay the map keeps. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	OverlayOptions() {
	}

	/** Builds the overlay that BaiduMap.addOverlay keeps for these options. */
	abstract Overlay createOverlay(BaiduMap map);
}
