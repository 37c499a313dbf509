/*
 * Preferences holding the saved user name and pwd strings.
 */
package com.example.lovec.vintners.myinterface;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface SignInInformation {
    String userName();

    String pwd();
}
