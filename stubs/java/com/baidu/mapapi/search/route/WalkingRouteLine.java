/* Stand-in for Baidu's walking route line: built by the RoutePlanSearch stand-in from the two end points; its steps carry instructions, distance (m) and duration (s). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	/** One step of a walking route. */
	public static class WalkingStep extends RouteStep {
		private final String instructions;

		WalkingStep(String instructions, int distance, int duration) {
			super(distance, duration);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	WalkingRouteLine(LatLng startLocation, LatLng terminalLocation, List<WalkingStep> steps) {
		super(startLocation, terminalLocation, steps);
	}
}
