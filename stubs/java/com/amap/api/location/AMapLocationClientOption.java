// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClientOption (outside location service, not served).
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * Only Hight_Accuracy exists in this stub; the SDK's enum also offers Battery_Saving and
         * Device_Sensors.
         */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean wifiActiveScan = true;
    private boolean mockEnable;
    private long interval = 2000;

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public void setNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public void setWifiActiveScan(boolean scan) {
        wifiActiveScan = scan;
    }

    public void setMockEnable(boolean enable) {
        mockEnable = enable;
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    long getInterval() {
        return interval;
    }
}
