// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Marker (outside maps service, not served).
package com.amap.api.maps.model;

public class Marker {

    private LatLng position;
    private boolean draggable;
    private final BitmapDescriptor icon;

    /**
     * Position starts null here, while the SDK's MarkerOptions can also set it.
     */
    public Marker(MarkerOptions options) {
        icon = options.icon;
        draggable = options.draggable;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
