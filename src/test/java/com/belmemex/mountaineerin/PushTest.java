/*
 * Feeds push messages to the app as broadcasts carrying the push service's received-message
 * action, the message text, and a JSON extra with type, mount id, text and time. Types 3 and 4
 * must open the diet and exercise advice screens. Type 3 must open nothing once the diet switch on
 * the notification settings screen has been clicked. Type 1 with a mount id must put its text on
 * that run's details screen and into the heart rate stored for the local track mapped to that run.
 * Every push is followed by a 500 ms wait.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.belmemex.jpush.PushManager;
import com.belmemex.mountaineerin.activities.ExerciseRecommendActivity;
import com.belmemex.mountaineerin.activities.HistoryDetailsActivity;
import com.belmemex.mountaineerin.activities.NotificationManagementActivity;
import com.belmemex.mountaineerin.activities.SupplementDietActivity;
import com.belmemex.mountaineerin.db.TrackExtDB;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages as the push service broadcasts them: advice opens its screen while its switch is
 * on, and an evaluation lands on the run it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void adviceOpensAsTheSwitchesAllowAndEvaluationLandsOnTheRun() throws Exception {
        Accounts.registerAndLogin(host, "13800000016", "secret16");
        // a listener that leaves on its first message: the others still get it
        PushManager.getInstance().registerMessageListener(new PushManager.SimpleMessageListener() {
            @Override
            public boolean onMessage(String msg, String extra) {
                // Removing itself inside onMessage checks that the listener list can change while
                // a message is being handed out.
                PushManager.getInstance().unregisterMessageListener(this);
                return true;
            }
        }, false);
        push(3, null, "eat well");
        assertEquals(SupplementDietActivity.class.getName(), host.nextStartedActivity().getComponent().getClassName());
        push(4, null, "stretch");
        assertEquals(ExerciseRecommendActivity.class.getName(), host.nextStartedActivity().getComponent().getClassName());

        NotificationManagementActivity settings = Robolectric.buildActivity(NotificationManagementActivity.class).setup().get();
        host.run(500);
        // Type 3 opened its screen just before, so this one click turns the diet advice switch
        // off.
        settings.findViewById(R.id.sc_activity_notification_management_diets_recommend).performClick();
        host.run(1000);
        push(3, null, "eat more");
        // With the switch off, nothing is started, and nextStartedActivity gives null.
        assertNull(host.nextStartedActivity());

        // A run of 1000 with 3 is uploaded straight to the server, and its server id is the mount
        // id the evaluation names.
        String mountId = Accounts.uploadRun(UserManager.getInstance().getUser().getToken(), 1000, 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailsActivity.class)
                .putExtra("extra.history.id", mountId).putExtra("extra.is.offline", false);
        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup().get();
        // The details screen gets 2000 ms to load the run before the evaluation arrives.
        host.run(2000);
        push(1, mountId, "steady heart");
        assertEquals("steady heart", Screens.text(details, R.id.tv_fragment_history_data_heart_power_evaluate));
        TrackExtDB db = new TrackExtDB(details);
        // The local track id is found through the mapping from the server mount id, and that
        // track's heart rate row must hold the evaluation.
        long trackId = db.queryServerTrackMappingByServerMountId(mountId).getTrackId();
        assertEquals("steady heart", db.queryHeartRateByTrackId(trackId).getEvaluate());
    }

    private void push(int type, String mountId, String text) {
        // The mount id is written as JSON null or as a quoted string, and the time is in seconds,
        // so 12345678 ms gives 12345.
        String extra = "{\"messageType\":" + type + ",\"mountId\":" + (mountId == null ? "null" : "\"" + mountId + "\"")
                + ",\"text\":\"" + text + "\",\"time\":" + System.currentTimeMillis() / 1000 + "}";
        // Category and package are the app's own, so the broadcast goes only to the app's
        // receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory("com.belmemex.mountaineerin").setPackage("com.belmemex.mountaineerin")
                .putExtra("cn.jpush.android.MESSAGE", text).putExtra("cn.jpush.android.EXTRA", extra));
        host.run(500);
    }
}
