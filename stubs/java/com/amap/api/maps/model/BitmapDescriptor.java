// Stand-in for AMap 3D map SDK com.amap.api.maps.model.BitmapDescriptor (outside maps service, not served).
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
