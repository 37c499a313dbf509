/*
 * Returns a place made of the current located position plus a street address the user types.
 * locate reuses a fix that LocationHelper already holds, or else starts locating, initialising the
 * helper first when needed. The helper reports back through success or faild. confirm needs both a
 * fix and an address, then stores one map of place fields in MyApplication and MyLocation and
 * returns the same fields as string extras with RESULT_OK.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.example.data_library.MyLocation;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.tool.LocationHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a place: the located point (the map itself is not drawn here) plus the street address typed in,
 * returned as province, city, district, address, latitude and longitude (also kept as the application's chosen place
 * and as MyLocation's map pick, which OA's location field reads).
 */
@EActivity(R.layout.activity_location_coordinates)
public class ActivityLocationCoordinates extends Activity implements LocationHelper.LocationListener {

    @ViewById(R.id.location_coordinates_place)
    TextView tvPlace;
    @ViewById(R.id.location_coordinates_address)
    EditText etAddress;

    /**
     * Stays null until success runs; confirm refuses to finish while it is null.
     */
    BDLocation location;

    @AfterViews
    void locate() {
        LocationHelper helper = LocationHelper.getInstance();
        // A fix the shared helper already holds is used at once, so no new request is started.
        if (helper.isSuccess()) {
            success();
        } else if (helper.unInit()) {
            // Only an uninitialised helper is set up with this screen's context before starting.
            helper.init(this).start(this);
        } else {
            helper.start(this);
        }
    }

    @Override
    public void success() {
        // Reads the helper's latest fix rather than a callback argument, so it is the same fix
        // whether it was cached or new.
        location = LocationHelper.getInstance().getBdLocations();
        // The three parts are joined with no separator, so the screen shows province, city and
        // district as one run of text.
        tvPlace.setText(location.getProvince() + location.getCity() + location.getDistrict());
    }

    @Override
    public void faild() {
        tvPlace.setText("定位失败");
    }

    @Click(R.id.location_coordinates_ok)
    void confirm() {
        if (location == null) {
            Toast.makeText(this, "定位失败,请稍后重试", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_LONG).show();
        } else {
            Map<String, String> place = new HashMap<>();
            place.put("province", location.getProvince());
            place.put("city", location.getCity());
            place.put("district", location.getDistrict());
            place.put("street", etAddress.getText().toString().trim());
            // There is no separate number field: street and address both hold the typed text, and
            // streetNumber is empty.
            place.put("streetNumber", "");
            place.put("address", etAddress.getText().toString().trim());
            // Coordinates are turned into strings so the whole place fits one String map.
            place.put("latitude", String.valueOf(location.getLatitude()));
            place.put("longitude", String.valueOf(location.getLongitude()));
            // The same map object is handed to both holders.
            MyApplication.setAddressMap(place);
            MyLocation.getInstance().setMapdetailed(place);
            Intent intent = new Intent();
            // Each key becomes an extra of the same name, so callers read the result by these
            // keys.
            for (Map.Entry<String, String> e : place.entrySet()) intent.putExtra(e.getKey(), e.getValue());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Click(R.id.location_coordinates_back)
    void back() {
        finish();
    }
}
