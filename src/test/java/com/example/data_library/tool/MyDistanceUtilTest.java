/*
 * Pins the distance and number formatting helpers. The distance takes a latitude and longitude for
 * the first point but a longitude and latitude for the second, and the number helpers round and
 * trim values for display.
 */
package com.example.data_library.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyDistanceUtilTest {

    @Test
    public void distancesRunFromALatitudeLongitudeToALongitudeLatitudePair() {
        // The two points differ by 0.01 degrees of latitude, and at about 111.3 km per degree that
        // comes to roughly 1113 m, within 1 m.
        assertEquals(1113, MyDistanceUtil.myDistance(31.2304, 121.4737, 121.4737, 31.2404), 1);
        // 1113 m divided by 1000 is 1.113 km, shown with one decimal as "1.1".
        assertEquals("1.1", DoubleUtils.getOnePoint(MyDistanceUtil.myDistance(31.2304, 121.4737, 121.4737, 31.2404) / 1000.0));
        // The same point in both argument orders gives zero distance.
        assertEquals(0, MyDistanceUtil.myDistance(31.2304, 121.4737, 121.4737, 31.2304), 0.001);
    }

    @Test
    public void numbersAreShownRoundedAndWithoutASpareZero() {
        // 12.5 × 6 = 75, always shown with two decimals.
        assertEquals("75.00", DoubleUtils.getTwoPoint(12.5 * 6));
        // 0.05 rounds up to 0.1 at one decimal.
        assertEquals(0.1, DoubleUtils.getDecimalOne(0.05), 0);
        // A whole number loses its ".0", while 12.5 keeps its decimal.
        assertEquals("75", DoubleUtils.doubleTrans1(75.0));
        assertEquals("12.5", DoubleUtils.doubleTrans1(12.5));
        assertEquals("12.35", DoubleUtils.doubleTrans1Two(12.345));
        // Leading zeros are dropped, and text with no digits becomes "0".
        assertEquals("6", DoubleUtils.returnNum("006"));
        assertEquals("0", DoubleUtils.returnNum("箱"));
    }
}
