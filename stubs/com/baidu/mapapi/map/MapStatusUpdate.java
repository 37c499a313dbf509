/* Stand-in for the Baidu map SDK (never served): a change of the shown area. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final LatLngBounds bounds;
    final MapStatus mapStatus;

    MapStatusUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
        this.mapStatus = null;
    }

    MapStatusUpdate(MapStatus mapStatus) {
        this.bounds = null;
        this.mapStatus = mapStatus;
    }
}
