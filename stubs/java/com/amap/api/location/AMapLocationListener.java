// Stand-in for AMap location SDK com.amap.api.location.AMapLocationListener (outside location service, not served).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
