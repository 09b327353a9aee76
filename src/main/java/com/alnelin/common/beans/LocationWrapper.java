/*
 * Reads a Location's fields through getters. The no-argument form wraps a new Location with
 * provider "none", whose coordinates, altitude, accuracy and time read as zero.
 */
package com.alnelin.common.beans;

import android.location.Location;

/**
 * A location fix; made empty (0, 0, no original) where none is known.
 */
public class LocationWrapper {

    private final Location mLocation;

    public LocationWrapper() {
        this(new Location("none"));
    }

    public LocationWrapper(Location location) {
        mLocation = location;
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public double getAlt() {
        return mLocation.getAltitude();
    }

    public float getAccuracy() {
        return mLocation.getAccuracy();
    }

    public long getTime() {
        return mLocation.getTime();
    }

    /**
     * Returns the wrapped object itself, so changes made to it show through this wrapper.
     */
    public Location getOriginalLocation() {
        return mLocation;
    }
}
