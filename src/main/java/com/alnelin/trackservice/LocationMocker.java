/*
 * Replays a fixed list of Location objects through LocationManager.mockLocation, one every
 * mInterval milliseconds, on the supplied Handler. start posts a Runnable that takes the head of
 * the queue, stamps it with the current time, feeds it in and reposts itself. When the queue is
 * empty it logs and stops reposting. stop removes the pending Runnable.
 */
package com.alnelin.trackservice;

import android.location.Location;
import android.os.Handler;

import com.alnelin.common.managements.LocationManager;
import com.alnelin.common.utils.ALog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 位置模拟器
 */
public class LocationMocker {

    /**
     * A private copy of the input list, drained as playback goes, so a later start continues from
     * where it stopped.
     */
    private final LinkedList<Location> locationList = new LinkedList<>();

    private static final String TAG = "LocationMocker";

    private final LocationManager mLocationManager;
    private final long mInterval;
    private Runnable mRunnable;
    private final Handler mHandler;

    public LocationMocker(LocationManager mLocationManager, Handler handler, long mInterval, ArrayList<Location> datas) {
        this.mLocationManager = mLocationManager;
        this.locationList.addAll(datas);
        this.mInterval = mInterval;
        this.mHandler = handler;
    }

    /**
     * 开始模拟
     */
    public void start() {
        // The first location is delivered only after one full interval, not immediately.
        mHandler.postDelayed(mRunnable = new Runnable() {
            @Override
            public void run() {
                final Location location = locationList.pollFirst();
                // The run ends when the poll finds the queue empty.
                if (location == null) {
                    LocationMocker.this.mocked(); // 模拟完毕
                    return;
                }
                // The recorded time is replaced with now so each mocked fix looks current.
                location.setTime(System.currentTimeMillis());
                mLocationManager.mockLocation(location);
                mHandler.postDelayed(this, mInterval);
            }
        }, mInterval);

    }

    private void mocked() {
        ALog.i(TAG, "locations mocked.");
    }

    public void stop() {
        // The null check keeps a second stop from logging again.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            mocked();
        }
    }
}
