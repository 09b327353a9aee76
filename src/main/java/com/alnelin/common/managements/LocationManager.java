package com.alnelin.common.managements;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.alnelin.common.beans.LocationWrapper;
import com.alnelin.common.utils.ALog;

import java.util.ArrayList;
import java.util.List;

/**
 * The process's GPS fixes: asks Android's location service for them and hands each, with the
 * distance from the one before, to the registered listeners.
 */
public class LocationManager implements LocationListener {

    private static final String TAG = "LocationManager";
    private static final LocationManager sInstance = new LocationManager();

    /**
     * Told of each new fix; may be called on any thread.
     */
    public interface OnLocationChangeListener {
        /**
         * @param preToDistance metres from the fix before, 0 for the first
         * @param pre           the fix before, null for the first
         */
        void onLocationChanged(double preToDistance, LocationWrapper pre, LocationWrapper cur);
    }

    private final List<OnLocationChangeListener> mListeners = new ArrayList<>();
    private android.location.LocationManager mSystemManager;
    private LocationWrapper mCurrent;
    private boolean isRequested;

    public static LocationManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mSystemManager == null) {
            mSystemManager = (android.location.LocationManager) context.getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * @throws IllegalStateException when {@link #init(Context)} was not called
     */
    public synchronized void initCheck() {
        if (mSystemManager == null) {
            throw new IllegalStateException("LocationManager is not initialised");
        }
    }

    /**
     * @param callNowIfHas whether the listener is told of the current fix at once, if there is one
     */
    public void registerOnLocationChangeListener(OnLocationChangeListener listener, boolean callNowIfHas) {
        LocationWrapper current;
        synchronized (this) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            current = mCurrent;
        }
        if (callNowIfHas && current != null) {
            listener.onLocationChanged(0, null, current);
        }
    }

    /**
     * Starts GPS updates, once a second; they go on while the process lives.
     */
    public synchronized void requestUpdateLocation() {
        initCheck();
        if (isRequested) {
            return;
        }
        try {
            mSystemManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
            isRequested = true;
        } catch (SecurityException | IllegalArgumentException e) {
            ALog.e(TAG, "can't request location updates", e);
        }
    }

    /**
     * @return the latest fix, or null before the first
     */
    public synchronized LocationWrapper getCurrentLocation() {
        return mCurrent;
    }

    /**
     * Hands the location on as if the location service had given it.
     */
    public void mockLocation(Location location) {
        onLocationChanged(location);
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationWrapper cur = new LocationWrapper(location);
        LocationWrapper pre;
        List<OnLocationChangeListener> listeners;
        synchronized (this) {
            pre = mCurrent;
            mCurrent = cur;
            listeners = new ArrayList<>(mListeners);
        }
        double distance = 0;
        if (pre != null) {
            float[] result = new float[1];
            Location.distanceBetween(pre.getLatitude(), pre.getLongitude(), cur.getLatitude(), cur.getLongitude(), result);
            distance = result[0];
        }
        for (OnLocationChangeListener listener : listeners) {
            listener.onLocationChanged(distance, pre, cur);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
