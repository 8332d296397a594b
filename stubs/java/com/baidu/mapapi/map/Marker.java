/* Stand-in for Baidu's marker (implied: the argument of BaiduMap.OnMarkerClickListener): a kept position and icon, not drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		super(map);
		this.position = position;
		this.icon = icon;
	}

	/** Stand-in helper: the marker's position, or null if none was given. */
	public LatLng getPosition() {
		return position;
	}

	/** Stand-in helper: the marker's icon, or null if none was given. */
	public BitmapDescriptor getIcon() {
		return icon;
	}
}
