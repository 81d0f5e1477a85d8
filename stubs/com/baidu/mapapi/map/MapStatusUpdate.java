// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of status; what it leaves unset stays as it was.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	private final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}

	MapStatus apply(MapStatus cur) {
		return new MapStatus(status.target != null ? status.target : cur.target, Float.isNaN(status.zoom) ? cur.zoom : status.zoom);
	}
}
