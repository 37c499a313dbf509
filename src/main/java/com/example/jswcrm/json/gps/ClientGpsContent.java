/*
 * One nearby customer: its uuid, name, address and the GPS points of its places, each a nested Gps
 * latitude and longitude pair; both classes are Serializable, so a customer can be put into an
 * Intent.
 */
package com.example.jswcrm.json.gps;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientGpsContent implements Serializable {
    private String customerUUID;
    private String name;
    private String address;
    /**
     * One Gps entry per place; null when the answer has no gpsArray key.
     */
    private ArrayList<Gps> gpsArray;

    public String getCustomerUUID() {
        return customerUUID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<Gps> getGpsArray() {
        return gpsArray;
    }

    public static class Gps implements Serializable {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
