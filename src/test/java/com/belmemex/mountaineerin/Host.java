package com.belmemex.mountaineerin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.compat.Compatibility;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
    private int mStartId;

    public Host() {
        startServer();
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
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, TrackService.class),
                track.onBind(new Intent(mApp, TrackService.class)));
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
                Thread.sleep(5);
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
        for (long passed = 0; passed < millis && !condition.getAsBoolean(); passed += 100) {
            run(100);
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
