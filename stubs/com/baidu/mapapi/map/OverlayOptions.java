// Stand-in for the Baidu map SDK's OverlayOptions: describes an overlay that addOverlay puts on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	Overlay newOverlay() {
		return new Overlay(this);
	}
}
