package com.valremex.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot AMap location: initLocation(context), then startLocate(callback) gives (lat, lng, city).
 */
public class LocateMap {

    public interface LocateCallBack {
        void CallBack(double lat, double lon, String city);
    }

    private AMapLocationClient mLocationClient;

    public void initLocation(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
    }

    // Calls back once with the first valid fix, then stops the client
    public void startLocate(final LocateCallBack callBack) {
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null) {
                    return;
                }
                mLocationClient.stopLocation();
                if (location.getErrorCode() == 0 && callBack != null) {
                    callBack.CallBack(location.getLatitude(), location.getLongitude(), location.getCity());
                }
            }
        });
        mLocationClient.startLocation();
    }
}
