/* Shared part of the route overlay stand-ins (Baidu ships these overlays as demo source, not in the SDK): keeps the BaiduMap and the route line it is given; addToMap adds a start and a terminal marker (icons may be null); zoomToSpan centres the map on the route. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay<L extends RouteLine<?>> implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private final List<Overlay> added = new ArrayList<Overlay>();
	private L data;

	RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(L line) {
		data = line;
	}

	/** Icon of the start marker; null is accepted (the marker then has no icon). */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** Icon of the terminal marker; null is accepted (the marker then has no icon). */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** Adds the start and terminal markers of the route to the map, once. */
	public void addToMap() {
		if (baiduMap == null || data == null || !added.isEmpty()) {
			return;
		}
		LatLng start = data.getStartLocation();
		LatLng terminal = data.getTerminalLocation();
		if (start != null) {
			added.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartMarker())));
		}
		if (terminal != null) {
			added.add(baiduMap.addOverlay(new MarkerOptions().position(terminal).icon(getTerminalMarker())));
		}
	}

	/** Centres the map between the route's end points at a zoom that fits their span. */
	public void zoomToSpan() {
		if (baiduMap == null || data == null) {
			return;
		}
		LatLng start = data.getStartLocation();
		LatLng terminal = data.getTerminalLocation();
		if (start == null || terminal == null) {
			return;
		}
		LatLng centre = new LatLng((start.latitude + terminal.latitude) / 2,
				(start.longitude + terminal.longitude) / 2);
		double span = Math.max(Math.abs(start.latitude - terminal.latitude),
				Math.abs(start.longitude - terminal.longitude));
		float max = baiduMap.getMaxZoomLevel();
		// Unlike Baidu's demo overlay, which fits the map to the bounds of its overlays, zoom here
		// is floor(log2(360 / span)), clamped to between 3 and max: ends 0.1° apart give
		// floor(log2 3600) = 11.
		float zoom = span <= 0 ? max - 3
				: (float) Math.floor(Math.log(360.0 / span) / Math.log(2.0));
		zoom = Math.max(3f, Math.min(max, zoom));
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, zoom));
	}

	/** True when the tapped marker is one this overlay added. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return marker != null && added.contains(marker);
	}

	/** Stand-in helper: the route line given to setData, or null. */
	public L getData() {
		return data;
	}
}
