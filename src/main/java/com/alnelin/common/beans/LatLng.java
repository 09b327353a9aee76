package com.alnelin.common.beans;

/**
 * A point on the map, with a tag of the caller's.
 */
public class LatLng {

    public final double lat;
    public final double lng;
    public final Object tag;

    public LatLng(double lat, double lng, Object tag) {
        this.lat = lat;
        this.lng = lng;
        this.tag = tag;
    }
}
