// Stand-in for the Baidu search SDK's WalkingRouteLine: a walk from its starting to its terminal point.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {
	private final RouteNode starting, terminal;

	WalkingRouteLine(RouteNode starting, RouteNode terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}
}
