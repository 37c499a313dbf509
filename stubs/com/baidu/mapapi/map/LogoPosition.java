/* Stand-in for the Baidu map SDK (never served): where the logo sits. */
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftTop
}
