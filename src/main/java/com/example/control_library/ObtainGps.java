package com.example.control_library;

import java.util.Map;

/**
 * Receives a location fix as a map: "latitude" and "lontitude" (Double), "city", "province",
 * "district" and "addr" (String).
 */
public interface ObtainGps {
    void getGps(Map<String, Object> map);
}
