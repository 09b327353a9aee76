/*
 * Takes one run from the Run tab's start button to its details screen. The resting rate 72 is
 * entered before recording, four fixes are walked, and the run is paused through the unlock
 * slider. It is then continued, given one more fix and stopped, and the exercise rate 150 is
 * entered. The test checks the stored track and its owner, both heart rates, the last point used
 * for calories, and the background upload with its server mapping. It also checks that a fixed
 * audio clip list keeps its size after playing.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnelin.media.AudioManager;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.Track;
import com.belmemex.mountaineerin.activities.HistoryDetailsActivity;
import com.belmemex.mountaineerin.activities.MainActivity;
import com.belmemex.mountaineerin.activities.RunningActivity;
import com.belmemex.mountaineerin.beans.HeartRate;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A whole run: resting heart rate, recording with pause and continue, stop, exercise heart rate,
 * upload in the background, and the run's details.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void wholeRunIsStoredUploadedAndShown() {
        Accounts.registerAndLogin(host, "13800000008", "secret8");
        // the Run tab's start: the weak GPS is accepted, the count-down opens the running screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.run(1000);
        main.findViewById(R.id.tv_fragment_run_start).performClick();
        host.run(300);
        Screens.pressAlert(DialogInterface.BUTTON_NEGATIVE);
        // 5000 ms covers the count-down before the running screen is started.
        host.run(5000);
        Intent running = shadowOf(main).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), running.getComponent().getClassName());
        RunningActivity run = Robolectric.buildActivity(RunningActivity.class, running).setup().get();
        Screens.enterHeartRate(host, "action.static.heart.rate.test", "72");
        final TrackServiceProxyManager proxy = TrackServiceProxyManager.getInstance();
        assertTrue(host.runUntil(() -> proxy.getCurrentState() == Track.State.RECORDING, 5000));
        // The track id is taken once recording has started and is used for every later query.
        long trackId = proxy.getCurrentTrackId();
        host.run(1000);

        Screens.walk(host, 4);
        Screens.pause(host, run);
        run.findViewById(R.id.tv_view_resume_bar_continue).performClick();
        assertTrue(host.runUntil(() -> proxy.getCurrentState() == Track.State.RECORDING, 3000));
        // Ten seconds pass after continuing, so the next fix comes at the same pace as in
        // Screens.walk.
        host.run(10000);
        // The fix at 28.4410 north and altitude 405 lies past the last walked fix, at 28.4406 and
        // 403.
        host.fix(28.4410, 108.9800, 405);
        host.run(1000);
        run.findViewById(R.id.tv_view_resume_bar_stop).performClick();

        Screens.enterHeartRate(host, "action.sport.heart.rate.test", "150");
        // Waits up to 10000 ms; the details screen carries the local track id as an extra.
        Intent details = host.awaitStartedActivity(HistoryDetailsActivity.class, 10000);
        assertNotNull(details);
        assertEquals(trackId, details.getLongExtra("extra.history.local.id", -1));

        Track track = proxy.queryTrack(trackId);
        // Four walked fixes plus the one after continuing give 5 points, numbered 0 to 4.
        assertEquals(5, track.getPoints().size());
        assertEquals(UserManager.getInstance().getUser().getUid(), track.getOwner());
        HeartRate heartRate = new TrackExtDB(run).queryHeartRateByTrackId(trackId);
        assertEquals(72, heartRate.getStartHeartRate());
        assertEquals(150, heartRate.getRunningHeartRate());
        // the calories are counted up to the last point, where a restart would go on from
        assertEquals(track.getPoints().get(4).getId(), new TrackExtDB(run).queryLastCalorieComputeTrackPoint(trackId));
        // The upload runs in the background, so the test waits up to 10000 ms for the uploaded
        // flag before checking the server mapping.
        assertTrue(host.runUntil(() -> proxy.queryTrack(trackId).isUploaded(), 10000));
        assertNotNull(new TrackExtDB(run).queryServerTrackMappingByTrackId(trackId));

        // a fixed clip list plays without being used up
        AudioManager.getInstance().playByPlayList(AudioManager.START_MOUNT);
        assertEquals(2, AudioManager.START_MOUNT.size());
    }
}
