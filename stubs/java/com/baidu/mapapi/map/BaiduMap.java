/* Stand-in for Baidu's map controller (a renderer, not rebuilt): keeps the overlays it is given, the last map status and the marker click listener, and draws nothing. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	/** The highest zoom level of the map; callers centre on getMaxZoomLevel() - 3. */
	private static final float MAX_ZOOM_LEVEL = 21f;

	/** Called with a marker the user tapped (implemented by the route overlays). */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatusUpdate lastMapStatus;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap() {
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			throw new IllegalArgumentException("addOverlay needs OverlayOptions");
		}
		Overlay overlay = options.createOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update != null) {
			lastMapStatus = update;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** Stand-in helper: every overlay added so far, in order. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** Stand-in helper: the markers among the overlays, in order. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** Stand-in helper: the last map status given to animateMapStatus, or null. */
	public MapStatusUpdate getMapStatusUpdate() {
		return lastMapStatus;
	}

	/** Stand-in helper: the listener given to setOnMarkerClickListener, or null. */
	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}
}
