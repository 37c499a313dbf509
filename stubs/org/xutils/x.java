// Stand-in for xUtils3's x (org.xutils:xutils): the entry point, here only for its HTTP manager.
package org.xutils;

import android.app.Application;

public final class x {

    private static final HttpManager http = new HttpManager();

    public static HttpManager http() {
        return http;
    }

    public static class Ext {
        /**
         * The stand-in needs no application state; kept so callers can start xUtils as usual.
         */
        public static void init(Application app) {
        }
    }
}
