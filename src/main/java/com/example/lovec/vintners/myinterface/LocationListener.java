/*
 * Preferences for a place. ReturnGPSAddress writes province, city, latitude and lontitude here but
 * leaves district untouched.
 */
package com.example.lovec.vintners.myinterface;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface LocationListener {
    String city();

    String province();

    String district();

    String latitude();

    String lontitude();
}
