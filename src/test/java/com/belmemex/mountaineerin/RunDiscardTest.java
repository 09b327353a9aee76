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
        for (int i = 0; i < 2; i++) {
            host.fix(28.4400 + i * 0.0002, 108.9800, 400);
            host.run(10000);
        }
        Screens.unlock(host, run.findViewById(R.id.uv_view_running_controller_full_unlock));
        run.findViewById(R.id.tv_view_running_controller_bar_full_pause).performClick();
        assertTrue(host.runUntil(() -> proxy.getCurrentState() == Track.State.PAUSED, 3000));
        run.findViewById(R.id.tv_view_resume_bar_stop).performClick();
        assertTrue(host.runUntil(run::isFinishing, 3000));

        assertNull(proxy.queryTrack(trackId));
        assertNull(new TrackExtDB(run).queryHeartRateByTrackId(trackId));
    }
}
