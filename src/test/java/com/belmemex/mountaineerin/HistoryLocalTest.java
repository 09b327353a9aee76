/*
 * Records three runs whose end finds the server address refused, so they stay on the phone. The
 * history screen's second pager page must list them. A run is deleted there in edit mode, and
 * another is uploaded from its details, which turns its button from upload to share. That run is
 * then shared, and the rest are deleted with a delete-all. After each step the track service's
 * not-uploaded query for the user's uid checks the phone's store. recordOffline swaps the server
 * address property to a closed port around the stop of each run and restores it afterwards.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.alnelin.common.requests.BaseURLConst;
import com.alnelin.trackservice.TrackServiceProxyManager;
import com.alnelin.trackservice.beans.Track;
import com.belmemex.mountaineerin.activities.HistoryDetailsActivity;
import com.belmemex.mountaineerin.activities.HistoryFragment;
import com.belmemex.mountaineerin.activities.RunningActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs that ended without a network stay on the phone: listed, deleted, uploaded and shared from
 * their details.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryLocalTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void localRunsAreListedDeletedUploadedAndShared() {
        Accounts.registerAndLogin(host, "13800000011", "secret11");
        for (int i = 0; i < 3; i++) {
            recordOffline();
        }
        TrackServiceProxyManager proxy = TrackServiceProxyManager.getInstance();
        String uid = UserManager.getInstance().getUser().getUid();
        // Three runs not uploaded, one for each offline recording.
        assertEquals(3, proxy.queryNotUploadTracks(uid).size());

        HistoryFragment history = Robolectric.buildActivity(HistoryFragment.class).setup().get();
        ((android.support.v4.view.ViewPager) history.findViewById(R.id.vp_fragments)).setCurrentItem(1);
        host.run(2000);
        // The fragment at index 1 is taken to be that page, so the list is looked up in its view.
        ListView list = history.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_fragment);
        assertEquals(3, list.getCount());

        // In edit mode, tapping an item's details view asks to delete that run instead of opening
        // it.
        history.findViewById(R.id.tv_edit).performClick();
        host.run(300);
        list.getChildAt(0).findViewById(R.id.tv_view_history_list_item_details).performClick();
        host.run(300);
        // The negative button is the one that deletes here, as the drop from three rows to two
        // shows.
        Screens.pressAlert(DialogInterface.BUTTON_NEGATIVE);
        host.run(2000);
        assertEquals(2, list.getCount());
        assertEquals(2, proxy.queryNotUploadTracks(uid).size());

        // Cancel leaves edit mode, so the same view now opens the run's details.
        history.findViewById(R.id.tv_cancel).performClick();
        host.run(300);
        list.getChildAt(0).findViewById(R.id.tv_view_history_list_item_details).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup().get();
        host.run(2000);
        // A run that was never uploaded offers upload on this button.
        assertEquals(history.getString(R.string.upload), Screens.text(details, R.id.tv_activity_history_details_share));
        details.findViewById(R.id.tv_activity_history_details_share).performClick();
        // The upload runs on a worker thread; the button reading share marks the end, allowed up
        // to 10 s.
        assertTrue(host.runUntil(() -> details.getString(R.string.share).equals(Screens.text(details, R.id.tv_activity_history_details_share)), 10000));
        assertEquals(1, proxy.queryNotUploadTracks(uid).size());

        details.findViewById(R.id.tv_activity_history_details_share).performClick();
        host.run(300);
        // Taps one of the share targets in the dialog the share button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        host.run(300);
        assertEquals(details.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        history.findViewById(R.id.tv_edit).performClick();
        host.run(300);
        // With edit mode already on, a second tap on edit brings up the delete-all confirmation.
        history.findViewById(R.id.tv_edit).performClick();
        host.run(300);
        Screens.pressAlert(DialogInterface.BUTTON_POSITIVE);
        host.run(2000);
        assertEquals(0, proxy.queryNotUploadTracks(uid).size());
    }

    /**
     * A run whose end finds no server: recorded, stopped, its heart rates taken, left on the phone.
     */
    private void recordOffline() {
        RunningActivity run = Robolectric.buildActivity(RunningActivity.class).setup().get();
        // Heart rate is entered through the static action before the recording is awaited.
        Screens.enterHeartRate(host, "action.static.heart.rate.test", "72");
        final TrackServiceProxyManager proxy = TrackServiceProxyManager.getInstance();
        assertTrue(host.runUntil(() -> proxy.getCurrentState() == Track.State.RECORDING, 5000));
        host.run(1000);
        Screens.walk(host, 4);
        // The real address is kept so that it can be restored once the run has ended.
        String server = System.getProperty(BaseURLConst.SERVER_PROPERTY);
        // Port 1 on the loopback address refuses connections, so the run's end cannot reach the
        // server.
        System.setProperty(BaseURLConst.SERVER_PROPERTY, "127.0.0.1:1");
        Screens.pause(host, run);
        run.findViewById(R.id.tv_view_resume_bar_stop).performClick();
        Screens.enterHeartRate(host, "action.sport.heart.rate.test", "150");
        // 40 s of looper time lets the app's timed steps after the stop play out against the
        // refused address.
        host.run(40000);
        while (host.nextStartedActivity() != null) {
            // the screens opened before are left
        }
        Screens.enterHeartRate(host, "action.resume.heart.rate.test", "100");
        host.run(1000);
        // Restored only after the last heart rate, so the whole end of the run happens offline.
        System.setProperty(BaseURLConst.SERVER_PROPERTY, server);
        while (host.nextStartedActivity() != null) {
            // the screens the run opened are left
        }
    }
}
