/*
 * Hands out one process-wide Otto Bus so every poster and subscriber shares it.
 */
package com.example.base_library.stack;

import com.squareup.otto.Bus;

public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
