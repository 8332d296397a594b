/* Stand-in for Baidu's driving route search result: an error code and a mutable list of route lines (the callers empty it in place). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
		super(error);
		this.routeLines = new ArrayList<DrivingRouteLine>(routeLines);
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
