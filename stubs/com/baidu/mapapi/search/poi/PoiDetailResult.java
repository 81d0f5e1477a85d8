// Stand-in for the Baidu search SDK's PoiDetailResult (never delivered: the app asks for no details).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
