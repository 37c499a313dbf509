package com.example.jswcrm.json.gps;

import java.util.ArrayList;

/**
 * Customers with their places near a point (api/customer/gps?lat=&lng=).
 */
public class ClientGps {
    private ArrayList<ClientGpsContent> content;

    public ArrayList<ClientGpsContent> getContent() {
        return content;
    }
}
