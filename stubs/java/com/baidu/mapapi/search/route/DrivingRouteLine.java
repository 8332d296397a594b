/* Stand-in for Baidu's driving route line: built by the RoutePlanSearch stand-in from the two end points; its steps carry instructions, distance (m) and duration (s). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	/** One step of a driving route. */
	public static class DrivingStep extends RouteStep {
		private final String instructions;

		DrivingStep(String instructions, int distance, int duration) {
			super(distance, duration);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	DrivingRouteLine(LatLng startLocation, LatLng terminalLocation, List<DrivingStep> steps) {
		super(startLocation, terminalLocation, steps);
	}
}
