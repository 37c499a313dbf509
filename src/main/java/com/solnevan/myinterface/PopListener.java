/*
 * Callback carrying the clicked position together with the single Cityinfo that was chosen.
 */
package com.solnevan.myinterface;

import com.solnevan.entity.Cityinfo;

public interface PopListener {
    void onClik(int position, Cityinfo select);
}
