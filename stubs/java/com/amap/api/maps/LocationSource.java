// Stand-in for AMap 3D map SDK com.amap.api.maps.LocationSource (outside maps service, not served).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
