/*
 * Pairs a nearby customer with the map marker drawn for it, so code holding one can reach the
 * other; both fields are null until their setters are called.
 */
package com.example.jswcrm.json.gps;

import com.baidu.mapapi.map.Marker;

/**
 * A customer and its marker on the map.
 */
public class MyMarker {
    private ClientGpsContent content;
    private Marker marker;

    public ClientGpsContent getContent() {
        return content;
    }

    public void setContent(ClientGpsContent content) {
        this.content = content;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
