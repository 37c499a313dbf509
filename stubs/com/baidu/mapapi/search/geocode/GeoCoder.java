/* Stand-in for the Baidu map SDK (never served): address lookup. No geocoding service exists here, so a reverse lookup answers with the point alone. */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
