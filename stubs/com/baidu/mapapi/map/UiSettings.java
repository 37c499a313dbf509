/* Stand-in for the Baidu map SDK (never served): the map's gesture settings. */
package com.baidu.mapapi.map;

public class UiSettings {
}
