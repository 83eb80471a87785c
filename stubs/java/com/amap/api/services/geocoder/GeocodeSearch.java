// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeSearch (outside maps service, not served).
// Geocoding and reverse geocoding answer from the small place list (StubPlaces), on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    // Address -> places whose name or address matches (those in the query's city first)
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
        for (StubPlaces p : StubPlaces.search(query.getLocationName(), query.getCity())) {
            list.add(new GeocodeAddress(p.formatAddress(), p.province, p.city, new LatLonPoint(p.lat, p.lon)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, list), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    // Point -> address of the nearest place
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        StubPlaces p = StubPlaces.nearest(query.getPoint().getLatitude(), query.getPoint().getLongitude());
        final RegeocodeAddress address = new RegeocodeAddress(p.formatAddress(), p.province, p.city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
