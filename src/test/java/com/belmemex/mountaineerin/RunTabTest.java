/*
 * Signs up and in, uploads one run straight to the server, then builds the main screen and reads
 * three totals from its Run tab: distance, number of runs and time.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belmemex.mountaineerin.activities.MainActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Run tab shows the signed-in user's totals from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTabTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void runTabShowsTheUsersTotals() throws Exception {
        Accounts.registerAndLogin(host, "13800000002", "secret2");
        // The single upload gives a run count of 1, and its 1234 is shown as 1.23.
        Accounts.uploadRun(UserManager.getInstance().getToken(), 1234, 5);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView distance = (TextView) main.findViewById(R.id.tv_fragment_run_total_distance);
        // The result of runUntil is ignored; the assertion after it reports the text actually
        // shown if the wait runs out.
        host.runUntil(() -> "1.23".equals(distance.getText().toString()), 5000);
        assertEquals("1.23", distance.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_fragment_run_total_times)).getText().toString());
        assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_fragment_run_total_time)).getText().toString());
    }
}
