package com.belmemex.mountaineerin;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The device's location service as it treats an app that targets Android 11 or lower: GpsStatus
 * listeners are taken (Robolectric's own stand-in refuses them on every app past Android 11).
 */
@Implements(LocationManager.class)
public class TargetSdkLocationManagerShadow extends ShadowLocationManager {

    private final Set<GpsStatus.Listener> mGpsStatusListeners = new HashSet<>();

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 30) {
            throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
        }
        return mGpsStatusListeners.add(listener);
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        mGpsStatusListeners.remove(listener);
    }
}
