// Stand-in for the Baidu search SDK's RouteNode: a point a route passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
	private final LatLng location;

	RouteNode(LatLng location) {
		this.location = location;
	}

	public LatLng getLocation() {
		return location;
	}
}
