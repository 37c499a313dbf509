/*
 * Preferences storing a place as city, district and province names plus latitude and longitude
 * strings.
 */
package com.example.lovec.vintners.myinterface;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface Coordinate {
    String city();

    String district();

    String province();

    String latitude();

    String longitude();
}
