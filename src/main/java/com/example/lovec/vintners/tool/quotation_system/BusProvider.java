package com.example.lovec.vintners.tool.quotation_system;

import com.squareup.otto.Bus;

/**
 * The quote system posts on the app's one event bus.
 */
public final class BusProvider {

    public static Bus getInstance() {
        return com.example.base_library.stack.BusProvider.getInstance();
    }
}
