/*
 * initLocation builds a one-shot, high-accuracy AMap client with address lookup on the application
 * context, and keeps that context for later rebuilds. startLocate attaches a listener and starts
 * the client. The first non-null location stops and destroys that client and clears the field. It
 * calls back only when the error code is 0.
 */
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
    private Context mAppContext;

    public void initLocation(Context context) {
        // Destroys any previous client, so calling initLocation twice leaves only one.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mAppContext = context.getApplicationContext();
        mLocationClient = new AMapLocationClient(mAppContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
    }

    // Calls back once with the first valid fix, then stops and releases the client
    public void startLocate(final LocateCallBack callBack) {
        // The previous fix destroyed the client, so it is rebuilt from the saved context;
        // initLocation must have run once, or mAppContext is null.
        if (mLocationClient == null) {
            initLocation(mAppContext);
        }
        // Kept in a final local so the listener tears down the client it was attached to.
        final AMapLocationClient client = mLocationClient;
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location == null) {
                    return;
                }
                client.stopLocation();
                client.onDestroy();
                // Cleared only if no newer client has replaced it in the meantime.
                if (mLocationClient == client) {
                    mLocationClient = null;
                }
                // A failed fix gives no callback at all; either way the client has already been
                // released.
                if (location.getErrorCode() == 0 && callBack != null) {
                    callBack.CallBack(location.getLatitude(), location.getLongitude(), location.getCity());
                }
            }
        });
        client.startLocation();
    }
}
