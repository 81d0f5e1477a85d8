// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the city, address and places near a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	AddressComponent detail;
	String address;
	List<PoiInfo> poiList;

	public static class AddressComponent {
		public String city;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}

	public String getAddress() {
		return address;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
