// Stand-in for the Baidu search SDK's TransitRouteResult (never delivered: the app plans only walks).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
