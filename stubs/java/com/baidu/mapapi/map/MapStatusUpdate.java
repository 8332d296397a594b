/* Stand-in for Baidu's camera change: a target point and a zoom level, kept by BaiduMap as its last map status. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** Stand-in helper: the point the camera centres on. */
	public LatLng getTarget() {
		return target;
	}

	/** Stand-in helper: the zoom level asked for. */
	public float getZoom() {
		return zoom;
	}
}
