package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location fix: an Android location with its address. */
public class AMapLocation extends Location {
    private String address;

    public AMapLocation(Location location, String address) {
        super(location);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
