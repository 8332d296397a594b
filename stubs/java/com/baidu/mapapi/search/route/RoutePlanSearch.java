/*
 * Stand-in for Baidu's route planning server, which no package replaces: it answers from the two
 * end points it is given. Each search builds one route line for its mode:
 * - walking: one step, start to end on foot at 1.2 m/s;
 * - driving: one step, start to end by car at 8 m/s;
 * - transit: two steps, a bus ride over the first 90 % of the way at 5 m/s, then a walk over the
 *   last 10 % at 1.2 m/s.
 * Distances are whole metres of the great-circle distance between the PlanNodes' LatLngs,
 * durations whole seconds from the speed, and the instructions name the end points' coordinates.
 * The result (error NO_ERROR, never null) is delivered exactly once per search, posted to the
 * main thread, to the listener set at delivery time; nothing is delivered after destroy().
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
	private static final double EARTH_RADIUS_M = 6371008.8;
	private static final double WALK_SPEED_MPS = 1.2;
	private static final double DRIVE_SPEED_MPS = 8.0;
	private static final double BUS_SPEED_MPS = 5.0;
	private static final double BUS_SHARE = 0.9;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed = false;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		LatLng from = startOf(option == null ? null : option.from);
		LatLng to = endOf(option == null ? null : option.to);
		int distance = metres(from, to);
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		steps.add(new WalkingRouteLine.WalkingStep("从" + from + "步行至" + to,
				distance, seconds(distance, WALK_SPEED_MPS)));
		List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
		lines.add(new WalkingRouteLine(from, to, steps));
		final WalkingRouteResult result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
		return deliver(new Runnable() {
			@Override
			public void run() {
				OnGetRoutePlanResultListener l = listener;
				if (!destroyed && l != null) {
					l.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		LatLng from = startOf(option == null ? null : option.from);
		LatLng to = endOf(option == null ? null : option.to);
		int distance = metres(from, to);
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		steps.add(new DrivingRouteLine.DrivingStep("从" + from + "驾车至" + to,
				distance, seconds(distance, DRIVE_SPEED_MPS)));
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		lines.add(new DrivingRouteLine(from, to, steps));
		final DrivingRouteResult result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
		return deliver(new Runnable() {
			@Override
			public void run() {
				OnGetRoutePlanResultListener l = listener;
				if (!destroyed && l != null) {
					l.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		LatLng from = startOf(option == null ? null : option.from);
		LatLng to = endOf(option == null ? null : option.to);
		LatLng alight = new LatLng(
				from.latitude + (to.latitude - from.latitude) * BUS_SHARE,
				from.longitude + (to.longitude - from.longitude) * BUS_SHARE);
		int rideDistance = metres(from, alight);
		int walkDistance = metres(alight, to);
		List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
		steps.add(new TransitRouteLine.TransitStep("从" + from + "乘公交至" + alight,
				rideDistance, seconds(rideDistance, BUS_SPEED_MPS)));
		steps.add(new TransitRouteLine.TransitStep("从" + alight + "步行至" + to,
				walkDistance, seconds(walkDistance, WALK_SPEED_MPS)));
		List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
		lines.add(new TransitRouteLine(from, to, steps));
		final TransitRouteResult result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
		return deliver(new Runnable() {
			@Override
			public void run() {
				OnGetRoutePlanResultListener l = listener;
				if (!destroyed && l != null) {
					l.onGetTransitRouteResult(result);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private boolean deliver(Runnable delivery) {
		if (destroyed) {
			return false;
		}
		return mainHandler.post(delivery);
	}

	private static LatLng startOf(PlanNode node) {
		return locationOf(node, "from");
	}

	private static LatLng endOf(PlanNode node) {
		return locationOf(node, "to");
	}

	private static LatLng locationOf(PlanNode node, String which) {
		if (node == null || node.getLocation() == null) {
			throw new IllegalArgumentException("route search needs a '" + which + "' PlanNode with a LatLng");
		}
		return node.getLocation();
	}

	/** Great-circle (haversine) distance in whole metres. */
	private static int metres(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double c = 2 * Math.atan2(Math.sqrt(h), Math.sqrt(Math.max(0.0, 1 - h)));
		return (int) Math.round(EARTH_RADIUS_M * c);
	}

	private static int seconds(int distance, double speed) {
		return (int) Math.round(distance / speed);
	}
}
