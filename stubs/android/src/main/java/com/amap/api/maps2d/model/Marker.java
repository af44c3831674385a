package com.amap.api.maps2d.model;

/** Stand-in for a marker placed on AMap's map. */
public class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
