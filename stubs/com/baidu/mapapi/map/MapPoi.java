// Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map (the blank map has none).
package com.baidu.mapapi.map;

public class MapPoi {
}
