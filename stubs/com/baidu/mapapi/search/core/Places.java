// The Baidu search stand-ins' data: the places a run adds; geocoder, POI and route searches answer from them.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Places {
	private static final List<PoiInfo> ALL = new CopyOnWriteArrayList<PoiInfo>();

	public static void add(String name, String address, String city, double lat, double lng) {
		PoiInfo p = new PoiInfo();
		p.name = name;
		p.address = address;
		p.city = city;
		p.location = new LatLng(lat, lng);
		ALL.add(p);
	}

	public static void clear() {
		ALL.clear();
	}

	/** Places of the city whose name or address contains the keyword. */
	public static List<PoiInfo> search(String city, String keyword) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : ALL)
			if (p.city.contains(city) && (p.name.contains(keyword) || p.address.contains(keyword))) found.add(p);
		return found;
	}

	/** The place whose name or address begins the text (the longest such), or null. */
	public static PoiInfo find(String text) {
		PoiInfo best = null;
		int len = 0;
		for (PoiInfo p : ALL)
			for (String s : new String[] { p.name, p.address })
				if (s.length() > len && text.startsWith(s)) {
					best = p;
					len = s.length();
				}
		return best;
	}

	/** All places, nearest to the point first. */
	public static List<PoiInfo> byDistance(final LatLng point) {
		List<PoiInfo> list = new ArrayList<PoiInfo>(ALL);
		list.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(point, p.location)));
		return list;
	}

	/** Delivers a result on the main looper, as the SDK does. */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
