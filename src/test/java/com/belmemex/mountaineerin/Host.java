package com.belmemex.mountaineerin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.compat.Compatibility;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;

import com.alnelin.common.requests.BaseURLConst;
import com.alnelin.jobservice.JobService;
import com.alnelin.trackservice.TrackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mountserver.MountServer;

/**
 * Plays the device's part for the app under Robolectric: grants the permissions the manifest asks
 * for, gates platform changes by the app's target SDK as a device does, runs the track service for binding, hands the job service its start intents, and lets time
 * pass on the main looper while the app's worker threads run. It also runs the server replacement
 * on the address the app is pointed at.
 */
public final class Host {

    /**
     * LocationManager's GpsStatus calls are blocked only for apps that target Android 12 or later.
     */
    private static final long BLOCK_GPS_STATUS_USAGE = 144027538L;

    public MountServer server;
    private final Application mApp;
    private ServiceController<JobService> mJobService;
    /**
     * the wall clock of the fixes, moving with the looper's time
     */
    private final long mWallBase = System.currentTimeMillis() - android.os.SystemClock.uptimeMillis();
    private int mStartId;

    public Host() {
        startServer();
        // the map SDK asks its servers for nothing here
        com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
        // the voice clips play as a device would play them, half a second each
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        mApp = RuntimeEnvironment.getApplication();
        final int targetSdk = mApp.getApplicationInfo().targetSdkVersion;
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != BLOCK_GPS_STATUS_USAGE || targetSdk > 30;
            }
        });
        try {
            PackageInfo info = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(mApp).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Service track = Robolectric.buildService(TrackService.class).create().get();
        ComponentName trackName = new ComponentName(mApp, TrackService.class);
        IBinder trackBinder = track.onBind(new Intent(mApp, TrackService.class));
        shadowOf(mApp).setComponentNameAndServiceForBindService(trackName, trackBinder);
        // the application bound the service while it started, before the service was there
        for (ServiceConnection connection : shadowOf(mApp).getBoundServiceConnections()) {
            connection.onServiceConnected(trackName, trackBinder);
        }
    }

    /**
     * Lets the time pass in steps: started services get their intents, the main looper runs what
     * is due, and the worker threads get real time to answer.
     */
    public void run(long millis) {
        for (long passed = 0; passed < millis; passed += 100) {
            deliverServiceStarts();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        deliverServiceStarts();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass until the condition holds, at most the time given.
     *
     * @return whether it holds
     */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        // what the last touch posted runs first, as it would before the next one (a worker's
        // answer can meet the condition before the looper has turned)
        run(0);
        for (long passed = 0; passed < millis && !condition.getAsBoolean(); passed += 100) {
            run(100);
        }
        // a slow machine's worker threads may still be answering: they get as long again in real
        // time, with the clock standing
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 20) {
            deliverServiceStarts();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Starts the server replacement on the address the app is pointed at; what it held is gone.
     */
    public void startServer() {
        try {
            String address = System.getProperty(BaseURLConst.SERVER_PROPERTY);
            server = MountServer.start(Integer.parseInt(address.substring(address.indexOf(':') + 1)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A GPS fix from the device, now, at the place given.
     */
    public void fix(double lat, double lng, double altitude) {
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(altitude);
        location.setAccuracy(5);
        location.setTime(mWallBase + android.os.SystemClock.uptimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((android.location.LocationManager) mApp.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
        run(100);
    }

    /**
     * @return the next activity the app started from anywhere, as the device would open it
     */
    public Intent nextStartedActivity() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    /**
     * Lets time pass until the app starts the screen given, at most the time given.
     *
     * @return its intent, or null
     */
    public Intent awaitStartedActivity(Class<?> screen, long millis) {
        for (long waited = 0; waited < millis; waited += 100) {
            run(100);
            Intent next = nextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    public void close() {
        server.stop();
    }

    private void deliverServiceStarts() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            if (intent.getComponent() != null && JobService.class.getName().equals(intent.getComponent().getClassName())) {
                if (mJobService == null) {
                    mJobService = Robolectric.buildService(JobService.class, intent).create();
                }
                mJobService.withIntent(intent).startCommand(0, ++mStartId);
            }
        }
    }
}
