package com.commenframe.statichelper;

import com.example.base_library.token.MyToken;

/**
 * What the common frame takes from the host app.
 */
public class BridgeHelper {

    /**
     * Debug switch read by the push receiver, the OA tab and the push tags; false in the app.
     */
    public static boolean isTest = false;

    public static String getToken() {
        return MyToken.getInstance().getToken();
    }
}
