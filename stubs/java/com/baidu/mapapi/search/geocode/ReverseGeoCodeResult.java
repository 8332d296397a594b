/* Stand-in for Baidu's reverse geocoding result: the project only declares a field of this type, so it carries nothing beyond SearchResult. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	ReverseGeoCodeResult() {
		super(ERRORNO.NO_ERROR);
	}
}
