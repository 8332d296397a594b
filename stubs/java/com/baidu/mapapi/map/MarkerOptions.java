/* Stand-in for Baidu's marker description: a position and an icon (either may be null), chained as the callers do. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** Stand-in helper: the position set, or null. */
	public LatLng getPosition() {
		return position;
	}

	/** Stand-in helper: the icon set, or null. */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	@Override
	Overlay createOverlay(BaiduMap map) {
		return new Marker(map, position, icon);
	}
}
