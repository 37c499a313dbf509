/* Stand-in for the Baidu map SDK (never served): the map of a MapView; keeps the overlays added and the area shown (it draws no tiles). */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<OverlayOptions> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatusUpdate status;
    private final List<Overlay> shown = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(null, 12);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        overlays.add(options);
        Overlay overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay();
        overlay.map = this;
        shown.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        shown.remove(overlay);
    }

    /**
     * Applies the change at once and calls only onMapStatusChangeFinish, where the Baidu SDK
     * animates the move and also fires the start and change callbacks. An update from
     * newLatLngBounds carries no MapStatus, so it leaves the centre and zoom as they were and
     * calls no listener, unlike the SDK, which moves the map to fit the bounds.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update;
        if (update.mapStatus != null) {
            MapStatus next = new MapStatus(update.mapStatus.target != null ? update.mapStatus.target : mapStatus.target, update.mapStatus.zoom);
            mapStatus = next;
            if (statusListener != null) statusListener.onMapStatusChangeFinish(next);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(com.baidu.mapapi.model.LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }
}
