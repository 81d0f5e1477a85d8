// Stand-in for the Baidu map SDK's DistanceUtil: great-circle distance in metres (-1 when a point is missing).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

	public static double getDistance(LatLng a, LatLng b) {
		if (a == null || b == null) return -1;
		double f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude);
		double df = f2 - f1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(df / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
