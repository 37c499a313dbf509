/*
 * Holds the two OA home lists, works entries and quick navigation entries; either stays null when
 * never set.
 */
package com.example.cloudlibrary.json.oa;

import java.io.Serializable;
import java.util.ArrayList;

public class OAHomeContent implements Serializable {
    private ArrayList<OAHomeContentWorks> works;
    private ArrayList<OAHomeContentQuickNavs> quickNavs;

    public ArrayList<OAHomeContentWorks> getWorks() {
        return works;
    }

    public ArrayList<OAHomeContentQuickNavs> getQuickNavs() {
        return quickNavs;
    }
}
