package com.example.jswcrm.bean;

/**
 * Map zoom for a distance: the Baidu map's levels 3..21, each halving the metres a screen spans.
 */
public class GeoHasher {
    /** Metres the map's scale bar stands for at levels 21 down to 3. */
    static final int[] SCALES = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000,
            200000, 500000, 1000000, 2000000, 5000000};

    /** The closest zoom at which a distance of the given metres still fits on the scale bar. */
    public static Integer myZoom(double metres) {
        for (int i = 0; i < SCALES.length; i++) {
            if (metres <= SCALES[i]) return 21 - i;
        }
        return 3;
    }
}
