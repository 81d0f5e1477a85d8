// Stand-in for the Baidu search SDK's DrivingRouteResult (never delivered: the app plans only walks).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
