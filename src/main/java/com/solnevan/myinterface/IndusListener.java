/*
 * Callback carrying the clicked position together with the whole Cityinfo list that the position
 * indexes.
 */
package com.solnevan.myinterface;

import com.solnevan.entity.Cityinfo;

import java.util.List;

public interface IndusListener {
    void onClik(int position, List<Cityinfo> list);
}
