/*
 * Listens to both activity lifecycle events and Baidu location updates. The first activity start
 * looks up the two address TextViews and starts a single LocationClient. Each location update then
 * sets locationLatLng and the shown place, and compares that place with every GPS-tagged address
 * of the customer. Destroying an activity stops the client. The public fields stay null until the
 * first update arrives.
 */
package com.example.jswcrm.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.example.control_library.comapny.AddressDetails;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.data_library.tool.InitLocation;
import com.example.data_library.tool.MyDistanceUtil;
import com.example.jswcrm.R;

/**
 * The place part of a visit check-in: where the user is (locationLatLng, visit_client_gps_address) and the
 * customer's address nearest to it (addressUuid, visit_client_address) with its distance in metres (distance1).
 */
public class VisitClietnActivityPlugin implements Application.ActivityLifecycleCallbacks, BDLocationListener {
    public TextView visit_client_gps_address;
    public TextView visit_client_address;
    public LatLng locationLatLng;
    public String addressUuid;
    public Double distance1;
    ComapnyDetailsContent details;
    LocationClient locationClient;

    /**
     * details must not be null, since every location update reads its addresses.
     */
    public VisitClietnActivityPlugin(ComapnyDetailsContent details) {
        this.details = details;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first start does the setup; without this guard, each later start of this or
        // another activity would look up views again and register a second client.
        if (locationClient != null) return;
        // The views come from whichever activity starts first, so that activity's layout must hold
        // both ids, or the setText calls in onReceiveLocation fail on null.
        visit_client_gps_address = (TextView) activity.findViewById(R.id.visit_client_gps_address);
        visit_client_address = (TextView) activity.findViewById(R.id.visit_client_address);
        locationClient = new LocationClient(activity.getApplicationContext());
        locationClient.registerLocationListener(this);
        // Options from the shared InitLocation setup are applied before start, so the first update
        // already uses them.
        locationClient.setLocOption(InitLocation.getInstance().initLocation());
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Falls back to raw coordinates when the update has no street address; for example, 31.2
        // and 121.5 show as "31.2, 121.5".
        visit_client_gps_address.setText(location.getAddrStr() != null ? location.getAddrStr()
                : location.getLatitude() + ", " + location.getLongitude());
        // Without addresses, only the user's own place is shown, and distance1 and addressUuid
        // keep their values.
        if (details.getAddresses() == null) return;
        for (AddressDetails address : details.getAddresses()) {
            // Addresses without GPS cannot be measured and are skipped.
            if (address.getGps() == null) continue;
            double d = MyDistanceUtil.myDistance(location.getLatitude(), location.getLongitude(),
                    address.getGps().getLongitude(), address.getGps().getLatitude());
            // distance1 starts null, so the first GPS-tagged address always wins; it is never
            // cleared, so across updates it holds the smallest distance seen. For example,
            // addresses at 120 m and then 80 m: the first sets 120, and the second replaces it
            // with 80, its id and its text.
            if (distance1 == null || d < distance1) {
                distance1 = d;
                addressUuid = address.getId();
                visit_client_address.setText(address.getAddress());
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Stops location updates once an activity is destroyed; the null check covers a destroy
        // that came with no prior start.
        if (locationClient != null) locationClient.stop();
    }
}
