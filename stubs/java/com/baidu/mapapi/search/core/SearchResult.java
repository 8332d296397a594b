/* Stand-in for Baidu's search result base: carries the public error field the callers test (the route search stand-in always sends NO_ERROR). */
package com.baidu.mapapi.search.core;

public class SearchResult {
	/** Result codes the callers compare against; the misspelled AMBIGUOUS_ROURE_ADDR is the name they use. */
	public enum ERRORNO {
		NO_ERROR,
		AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
