/* Stand-in for the Baidu map SDK (never served): the answer to an address lookup. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
