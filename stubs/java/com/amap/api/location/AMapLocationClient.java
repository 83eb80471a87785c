// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient (outside location service, not served).
// The fix comes from the System property "stub.amap.location" ("lat,lon"; default: the first place of
// StubPlaces); address fields are those of the nearest place. Fixes are posted to the main looper, once or
// every interval until stopLocation(). An unreadable setting answers ErrorCode 1.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StubPlaces;

public class AMapLocationClient {

    public static final String PROPERTY = "stub.amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
        }
    };

    /**
     * The context is ignored. Unlike the SDK's client, this one binds no location service and
     * needs no location permission.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        AMapLocation loc = new AMapLocation("lbs");
        StubPlaces first = StubPlaces.all().get(0);
        String setting = System.getProperty(PROPERTY, first.lat + "," + first.lon);
        double lat, lon;
        try {
            String[] parts = setting.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            loc.errorCode = 1;
            loc.errorInfo = "bad " + PROPERTY + ": " + setting;
            return loc;
        }
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        // Accuracy and location type are fixed values here, type 1 being the SDK's GPS type,
        // whereas the SDK reports what the device measured.
        loc.setAccuracy(30f);
        loc.setTime(System.currentTimeMillis());
        loc.locationType = 1;
        if (option.isNeedAddress()) {
            StubPlaces p = StubPlaces.nearest(lat, lon);
            loc.address = p.formatAddress();
            loc.country = "中国";
            loc.province = p.province;
            loc.city = p.city;
            loc.district = p.district;
            loc.street = p.street;
            loc.streetNum = p.number;
            loc.cityCode = p.cityCode;
            loc.adCode = p.adCode;
            loc.aoiName = p.name;
        }
        return loc;
    }
}
