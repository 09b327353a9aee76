/*
 * Records one track end to end through the service proxy with two listeners, feeding location
 * fixes through the test host and running its clock between them. Fixes step north by 0.0002°,
 * about 22.2 m; one far outside the recording area must be reported and left out, and one sent
 * while paused is also left out, so four points remain. After stop the track is idle, and the same
 * track and its points are read back through the content provider. Last, a screen-off broadcast
 * followed by the wake alarm's action must bring an awaken event.
 */
package com.alnelin.trackservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.alnelin.trackservice.beans.Track;
import com.alnelin.trackservice.beans.TrackPoint;
import com.belmemex.mountaineerin.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recording a track through the track service, with fixes from the device's location service.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackServiceTest {

    private final Host host = new Host();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void startPauseResumeAndStopStoreTheTrackInsideTheArea() {
        final TrackServiceProxyManager proxy = TrackServiceProxyManager.getInstance();
        // Listeners are only registered once the proxy is bound and the service reports ready.
        assertTrue(host.runUntil(() -> proxy.isConnectedProxy() && proxy.trackServerIsPrepared(), 5000));
        // two listeners: each hears each event once
        assertTrue(proxy.registerTrackListener(new RecordingListener()));
        assertTrue(proxy.registerTrackListener(new RecordingListener()));
        proxy.startRecord();
        // The event list goes into the failure message, so an exception code shows if start never
        // comes.
        assertTrue(events.toString(), host.runUntil(() -> events.contains("start"), 3000));
        long id = proxy.getCurrentTrackId();
        host.run(500);
        // After the extra half second, exactly two starts prove each listener heard it once and
        // none heard it twice.
        assertEquals(2, Collections.frequency(events, "start"));

        host.fix(28.4400, 108.9800, 400);
        host.run(10000);
        host.fix(28.4402, 108.9800, 401);
        host.run(10000);
        host.fix(30.0000, 108.9800, 401); // outside the area the service records in
        host.run(10000);
        host.fix(28.4404, 108.9800, 402);
        host.run(500);
        proxy.pauseRecord();
        assertTrue(host.runUntil(() -> events.contains("pause"), 3000));
        host.run(10000);
        host.fix(28.4406, 108.9800, 403); // while paused
        proxy.resumeRecord();
        assertTrue(host.runUntil(() -> events.contains("resume"), 3000));
        host.run(10000);
        host.fix(28.4408, 108.9800, 404);
        host.run(500);
        proxy.stopRecord();
        assertTrue(host.runUntil(() -> events.contains("stop"), 3000));
        // The 30.0 fix must have reached the listeners through onLocOutOfSpec.
        assertTrue(events.contains("out"));

        Track track = proxy.queryTrack(id);
        assertEquals(Track.State.IDLE, track.getRecordState());
        // Kept: 28.4400, 28.4402, 28.4404 and 28.4408; dropped: 30.0 (outside) and 28.4406
        // (paused).
        assertEquals(4, track.getPoints().size());
        assertEquals(TrackPoint.Type.START_POINT, track.getPoints().get(0).getTrackPointType());
        // The last point is the fix after resume.
        assertEquals(28.4408, track.getPoints().get(3).getPoint().getLat(), 1e-9);
        // Gaps are 22.2, 22.2 and, across the skipped paused fix, 0.0004° ≈ 44.4 m, so 88.8 m in
        // all, allowed to be off by 1 m.
        assertEquals(4 * 22.2, track.getDistance(), 1.0);

        Cursor tracks = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://track.provider/tab_tracks"), null, "_id = ?", new String[]{String.valueOf(id)}, null);
        // The tracks path is filtered by _id, so exactly one row matches.
        assertEquals(1, tracks.getCount());
        tracks.close();
        Cursor points = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://track.provider/tab_track_points/" + id), null, null, null, null);
        assertEquals(4, points.getCount());
        points.close();
        // a path without a track id names no points
        assertNull(RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://track.provider/tab_track_points"), null, null, null, null));

        // with the screen off, the service wakes the phone on its alarm
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Gives the screen-off receiver time to act before the alarm arrives.
        host.run(100);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.track.service.weak.lock.alarm"));
        assertTrue(host.runUntil(() -> events.contains("awaken"), 1000));
    }

    /**
     * Appends one word per event to the shared list, so the test counts and orders events;
     * callbacks it does not check are left empty, and an exception adds its code so a failure
     * message shows it.
     */
    private class RecordingListener implements TrackServiceProxyManager.TrackListener {
        @Override
        public void onStartTrack(long trackId) {
            events.add("start");
        }

        @Override
        public void onTrackPaused(long trackId) {
            events.add("pause");
        }

        @Override
        public void onTrackResumed(long trackId) {
            events.add("resume");
        }

        @Override
        public void onTrackStopped(long trackId) {
            events.add("stop");
        }

        @Override
        public void onLocOutOfSpec(double lat, double lng) {
            events.add("out");
        }

        @Override
        public void onAwaken() {
            events.add("awaken");
        }

        @Override
        public void onTrack(TrackPoint trackPoint) {
        }

        @Override
        public void onException(int errorCode) {
            events.add("exception " + errorCode);
        }

        @Override
        public void onInitialized() {
        }

        @Override
        public void onScreenOff() {
        }

        @Override
        public void onScreenOn() {
        }

        @Override
        public void onDown(float altDelta, boolean isToUp) {
        }

        @Override
        public void onUp(float altDelta, boolean isToUp) {
        }
    }
}
