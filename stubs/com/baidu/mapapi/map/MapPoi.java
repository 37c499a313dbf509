/* Stand-in for the Baidu map SDK (never served): a point of interest tapped on the map. */
package com.baidu.mapapi.map;

public class MapPoi {
}
