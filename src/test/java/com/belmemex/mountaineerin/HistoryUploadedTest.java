/*
 * Uploads twelve runs for a fresh account, then checks the uploaded page of the history screen.
 * Scrolling loads the second page, and the first run's details show the server's date, mileage,
 * time and heart rate. The run is also kept on the phone. Edit mode deletes one run and then all
 * of them, and a new history screen confirms the server holds none. With the server stopped, the
 * list shows its failure tip; a tap brings up the progress, which hides again when the retry
 * fails.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.belmemex.mountaineerin.activities.HistoryDetailsActivity;
import com.belmemex.mountaineerin.activities.HistoryFragment;
import com.belmemex.mountaineerin.fragments.HistoryUploadFragment;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The uploaded runs: two pages, a run's details from the server, deleting one and all.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryUploadedTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void uploadedRunsArePagedShownAndDeleted() throws Exception {
        Accounts.registerAndLogin(host, "13800000010", "secret10");
        for (int i = 0; i < 12; i++) {
            Accounts.uploadRun(UserManager.getInstance().getUser().getToken(), 1000 + i, 3);
        }
        HistoryFragment history = Robolectric.buildActivity(HistoryFragment.class).setup().get();
        host.run(2000);
        // The instanceof check makes sure index 0 is the uploaded page before its list is used.
        Fragment uploaded = history.getSupportFragmentManager().getFragments().get(0);
        assertTrue(uploaded instanceof HistoryUploadFragment);
        ListView list = uploaded.getView().findViewById(R.id.lv_fragment);
        // Scrolling to the last row asks for the second page: 10 plus 2 rows.
        list.setSelection(list.getCount() - 1);
        host.run(2000);
        // the server gives ten a page
        assertEquals(12, Screens.rows(list));

        // Back to the top so that child 0, which counts only the visible rows, is the first run.
        list.setSelection(0);
        host.run(500);
        list.getChildAt(0).findViewById(R.id.tv_view_history_list_item_details).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup().get();
        host.run(2000);
        assertEquals("2017-07-14 02:40", Screens.text(details, R.id.tv_fragment_history_data_date));
        assertEquals("1.01", Screens.text(details, R.id.tv_fragment_history_data_mileage));
        assertEquals("1.00", Screens.text(details, R.id.tv_fragment_history_time));
        assertEquals("150", Screens.text(details, R.id.tv_fragment_history_sport_heart_rate));
        // the run is kept on the phone with its points at the server's times, seconds made milliseconds
        com.alnelin.trackservice.beans.Track kept = com.alnelin.trackservice.TrackServiceProxyManager.getInstance().queryTrack(
                new com.belmemex.mountaineerin.db.TrackExtDB(details).queryServerTrackMappingByServerMountId(intent.getStringExtra("extra.history.id")).getTrackId());
        // 1500000060 seconds from the server, times 1000, gives the second point's time.
        assertEquals(1500000060000L, kept.getPoints().get(1).getPoint().getTime());

        history.findViewById(R.id.tv_edit).performClick();
        host.run(300);
        // In edit mode this asks to delete the run; once confirmed, 12 rows become 11.
        list.getChildAt(0).findViewById(R.id.tv_view_history_list_item_details).performClick();
        confirm();
        assertEquals(11, Screens.rows(list));
        // A second tap on edit while in edit mode asks to delete all.
        history.findViewById(R.id.tv_edit).performClick();
        confirm();
        assertEquals(0, Screens.rows(list));
        // the server holds none either
        HistoryFragment again = Robolectric.buildActivity(HistoryFragment.class).setup().get();
        host.run(2000);
        assertEquals(0, Screens.rows(again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_fragment)));

        // no server: the list shows the failure, and a tap on it loads again
        host.server.stop();
        // Built after the server stopped, so its first load fails.
        HistoryFragment offline = Robolectric.buildActivity(HistoryFragment.class).setup().get();
        host.run(3000);
        android.view.ViewGroup container = offline.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.ll_activity_me_fragment_my_conment_fish_circle_activity_listview_container);
        // The failure tip is the container's last child.
        android.view.View tip = container.getChildAt(container.getChildCount() - 1);
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());
        // The tip's first child is its progress view: hidden after the failure, shown as soon as
        // the tap starts a reload, hidden again once that reload fails.
        android.view.View progress = ((android.view.ViewGroup) tip).getChildAt(0);
        assertEquals(android.view.View.GONE, progress.getVisibility());
        tip.performClick();
        assertEquals(android.view.View.VISIBLE, progress.getVisibility());
        host.run(3000);
        assertEquals(android.view.View.GONE, progress.getVisibility());
    }

    /**
     * 300 ms for the dialog to appear, then the positive button, then 2 s for the worker to delete
     * and the list to refresh.
     */
    private void confirm() {
        host.run(300);
        Screens.pressAlert(DialogInterface.BUTTON_POSITIVE);
        host.run(2000);
    }
}
