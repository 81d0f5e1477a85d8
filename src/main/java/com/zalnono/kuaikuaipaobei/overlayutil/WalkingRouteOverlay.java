/*
 * Turns one walking route into overlay options: a straight line from its starting location to its
 * terminal location, plus a marker at each end.
 */
package com.zalnono.kuaikuaipaobei.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 步行路线：起点、终点标记和连线
 */
public class WalkingRouteOverlay extends OverlayManager {

	private WalkingRouteLine mRouteLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		// Without setData the list is empty, so addToMap adds nothing and zoomToSpan finds no
		// markers.
		if (mRouteLine == null) {
			return list;
		}
		LatLng start = mRouteLine.getStarting().getLocation();
		LatLng end = mRouteLine.getTerminal().getLocation();
		// Only the two end points are used, so the line is straight and skips the route's steps.
		// The line is listed first, so the markers are added after it.
		list.add(new PolylineOptions().points(Arrays.asList(start, end)));
		list.add(new MarkerOptions().position(start).icon(getStartMarker()));
		list.add(new MarkerOptions().position(end).icon(getTerminalMarker()));
		return list;
	}

	/** 起点图标，子类可重写 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标，子类可重写 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
