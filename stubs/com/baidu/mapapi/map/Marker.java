// Stand-in for the Baidu map SDK's Marker: an icon at a point on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	Marker(MarkerOptions options) {
		super(options);
	}

	public LatLng getPosition() {
		return ((MarkerOptions) options).position;
	}
}
