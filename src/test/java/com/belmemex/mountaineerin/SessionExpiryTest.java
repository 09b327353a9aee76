/*
 * Signs a user in, restarts the host's server, then opens the diet advice list and expects the
 * client to drop its login and start the login screen from that list.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belmemex.mountaineerin.activities.DietRecommendListActivity;
import com.belmemex.mountaineerin.activities.LoginActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An answer "not logged in" (10001) ends the session here and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void notLoggedInAnswerSignsTheUserOut() {
        Accounts.registerAndLogin(host, "13800000007", "secret7");
        // The client keeps the token from the sign-in across this stop and start, and the test
        // relies on the restarted server answering it as not logged in.
        host.server.stop();
        host.startServer();

        DietRecommendListActivity advice = Robolectric.buildActivity(DietRecommendListActivity.class).setup().get();
        assertTrue(host.runUntil(() -> !UserManager.getInstance().isLogin(), 5000));
        // Robolectric does not launch started activities, so the intent the list started is read
        // back from its shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(advice).getNextStartedActivity().getComponent().getClassName());
    }
}
