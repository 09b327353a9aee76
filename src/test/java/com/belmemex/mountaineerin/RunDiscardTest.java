/*
 * Records a run with a blank resting heart rate, feeds two GPS fixes, then pauses and stops it. It
 * checks that neither the track nor its heart rate row remains. Two points are fewer than the
 * three a kept run needs.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.Track;
import com.belmemex.mountaineerin.activities.RunningActivity;
import com.belmemex.mountaineerin.db.TrackExtDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A run stopped with fewer than three points is not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class RunDiscardTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void runWithTooFewPointsIsDiscarded() {
        Accounts.registerAndLogin(host, "13800000009", "secret9");
        RunningActivity run = Robolectric.buildActivity(RunningActivity.class).setup().get();
        // an empty entry: the run starts without a resting rate
        Screens.enterHeartRate(host, "action.static.heart.rate.test", "");
        final TrackServiceProxyManager proxy = TrackServiceProxyManager.getInstance();
        assertTrue(host.runUntil(() -> proxy.getCurrentState() == Track.State.RECORDING, 5000));
        long trackId = proxy.getCurrentTrackId();
        host.run(1000);
        // Two fixes, ten seconds apart, at 28.4400 and 28.4402 north.
        Screens.walk(host, 2);
        Screens.pause(host, run);
        run.findViewById(R.id.tv_view_resume_bar_stop).performClick();
        assertTrue(host.runUntil(run::isFinishing, 3000));

        // queryTrack gives null for the id read while recording, so the track is gone from the
        // track store as well as from the heart rate table.
        assertNull(proxy.queryTrack(trackId));
        assertNull(new TrackExtDB(run).queryHeartRateByTrackId(trackId));
    }
}
