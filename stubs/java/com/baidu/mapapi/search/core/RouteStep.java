/* Stand-in for Baidu's route step base: a distance in metres and a duration in seconds. */
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final int distance;
	private final int duration;

	protected RouteStep(int distance, int duration) {
		this.distance = distance;
		this.duration = duration;
	}

	/** Distance of this step in metres. */
	public int getDistance() {
		return distance;
	}

	/** Duration of this step in seconds. */
	public int getDuration() {
		return duration;
	}
}
