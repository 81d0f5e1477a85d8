// Stand-in for the Baidu search SDK's RoutePlanSearch: a walk is the straight line from start to end, answered on the main looper.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Places;

import java.util.Collections;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult r = new WalkingRouteResult();
		r.lines = Collections.singletonList(new WalkingRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location)));
		Places.post(() -> {
			if (listener != null) listener.onGetWalkingRouteResult(r);
		});
	}

	public void destroy() {
		listener = null;
	}
}
