/*
 * Runs the QQ sign-in path through Accounts, which returns the profile screen, and checks that the
 * user is then logged in and that this screen went on to the main screen.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belmemex.mountaineerin.activities.MainActivity;
import com.belmemex.mountaineerin.activities.ThridSetInfoActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A first QQ sign-in completes the profile, then lands signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void firstQqLoginCompletesTheProfileAndSignsIn() {
        ThridSetInfoActivity info = Accounts.qqSignIn(host);
        // This is checked straight after qqSignIn returns, with no wait, so the sign-in must
        // already be complete by then.
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
