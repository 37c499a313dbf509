/*
 * Process-wide factory for Baidu location settings; the holder class makes one instance lazily,
 * while initLocation builds a fresh option on every call.
 */
package com.example.data_library.tool;

import com.baidu.location.LocationClientOption;

/**
 * 百度定位参数：高精度、bd09ll 坐标、每 5 秒一次、带地址
 */
public class InitLocation {

    private InitLocation() {
    }

    public static InitLocation getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static InitLocation instance = new InitLocation();
    }

    /**
     * GPS is opened and simulated GPS is not enabled; each caller gets its own object, so changing
     * it affects no other client.
     */
    public LocationClientOption initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        return option;
    }
}
