/*
 * Preferences for a token set: access and refresh tokens, authTime, scope, expiresIn and token
 * type.
 */
package com.example.lovec.vintners.myinterface;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface Token {
    String accessToken();

    String refreshToken();

    long authTime();

    String scope();

    int expiresIn();

    String tokenType();
}
