/* Stand-in for Baidu's address suggestions (implied: the return of TransitRouteResult.getSuggestAddrInfo, which the project ignores): carries nothing. */
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {
	SuggestAddrInfo() {
	}
}
