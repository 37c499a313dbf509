/* Stand-in for the Baidu map SDK (never served): what to draw on the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
