// Stand-in for AMap 3D map SDK com.amap.api.maps.model.MarkerOptions (outside maps service, not served).
package com.amap.api.maps.model;

public class MarkerOptions {

    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
