// Stand-in for AMap 3D map SDK com.amap.api.maps.model.BitmapDescriptorFactory (outside maps service, not served).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
