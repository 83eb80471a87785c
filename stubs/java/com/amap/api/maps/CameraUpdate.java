// Stand-in for AMap 3D map SDK com.amap.api.maps.CameraUpdate (outside maps service, not served).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoomDelta;

    CameraUpdate(LatLng target, float zoomDelta) {
        this.target = target;
        this.zoomDelta = zoomDelta;
    }
}
