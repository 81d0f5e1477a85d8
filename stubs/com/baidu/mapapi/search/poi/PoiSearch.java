// Stand-in for the Baidu search SDK's PoiSearch: finds places in Places by city and keyword, answering on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		final PoiResult r = new PoiResult();
		List<PoiInfo> all = Places.search(option.city, option.keyword);
		int from = option.pageNum * 10;
		if (from >= all.size()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		else r.pois = all.subList(from, Math.min(from + 10, all.size()));
		Places.post(() -> {
			if (listener != null) listener.onGetPoiResult(r);
		});
	}

	public void destroy() {
		listener = null;
	}
}
