/* Stand-in for Baidu's transit (bus) route search result: an error code and a mutable list of route lines (the callers empty it in place). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines;

	TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
		super(error);
		this.routeLines = new ArrayList<TransitRouteLine>(routeLines);
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}

	/** Suggestions for an ambiguous address; the stand-in never reports one, so this is empty. */
	public SuggestAddrInfo getSuggestAddrInfo() {
		return new SuggestAddrInfo();
	}
}
