/* Stand-in for Baidu's route line base (used raw by the callers): its steps, its two end points, and the distance (m) and duration (s) summed over the steps. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final LatLng startLocation;
	private final LatLng terminalLocation;
	private final List<T> steps;
	private final int distance;
	private final int duration;

	protected RouteLine(LatLng startLocation, LatLng terminalLocation, List<T> steps) {
		this.startLocation = startLocation;
		this.terminalLocation = terminalLocation;
		this.steps = Collections.unmodifiableList(new ArrayList<T>(steps));
		int d = 0;
		int t = 0;
		for (T step : steps) {
			d += step.getDistance();
			t += step.getDuration();
		}
		this.distance = d;
		this.duration = t;
	}

	public List<T> getAllStep() {
		return steps;
	}

	/** Total distance in metres. */
	public int getDistance() {
		return distance;
	}

	/** Total duration in seconds. */
	public int getDuration() {
		return duration;
	}

	/** Stand-in helper: the point the route starts from (used by the route overlays). */
	public LatLng getStartLocation() {
		return startLocation;
	}

	/** Stand-in helper: the point the route ends at (used by the route overlays). */
	public LatLng getTerminalLocation() {
		return terminalLocation;
	}
}
