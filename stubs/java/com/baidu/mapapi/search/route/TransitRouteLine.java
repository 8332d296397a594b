/* Stand-in for Baidu's transit (bus) route line: built by the RoutePlanSearch stand-in from the two end points; its steps carry instructions, distance (m) and duration (s). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	/** One step of a transit (bus) route. */
	public static class TransitStep extends RouteStep {
		private final String instructions;

		TransitStep(String instructions, int distance, int duration) {
			super(distance, duration);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	TransitRouteLine(LatLng startLocation, LatLng terminalLocation, List<TransitStep> steps) {
		super(startLocation, terminalLocation, steps);
	}
}
