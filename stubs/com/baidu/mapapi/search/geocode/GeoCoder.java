// Stand-in for the Baidu search SDK's GeoCoder: answers from the places in Places, on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		final GeoCodeResult r = new GeoCodeResult();
		// The option's city is ignored in this stub, and the address is matched only against
		// places added to Places, unlike Baidu's GeoCoder, which asks Baidu's online service.
		PoiInfo p = option.address == null ? null : Places.find(option.address);
		if (p == null) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		else r.location = p.location;
		Places.post(() -> {
			if (listener != null) listener.onGetGeoCodeResult(r);
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		List<PoiInfo> near = option.location == null ? null : Places.byDistance(option.location);
		if (near == null || near.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		else {
			r.detail = new ReverseGeoCodeResult.AddressComponent();
			r.detail.city = near.get(0).city;
			r.address = near.get(0).address;
			r.poiList = near;
		}
		Places.post(() -> {
			if (listener != null) listener.onGetReverseGeoCodeResult(r);
		});
	}

	public void destroy() {
		listener = null;
	}
}
