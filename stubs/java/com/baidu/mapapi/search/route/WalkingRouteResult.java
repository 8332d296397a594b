/* Stand-in for Baidu's walking route search result: an error code and a mutable list of route lines (the callers empty it in place). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> routeLines;

	WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> routeLines) {
		super(error);
		this.routeLines = new ArrayList<WalkingRouteLine>(routeLines);
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
