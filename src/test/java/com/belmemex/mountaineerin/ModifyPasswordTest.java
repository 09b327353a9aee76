/*
 * Changes the password on its screen, then signs out and tries the old and the new password
 * through the user manager. The old one must leave the user signed out after a fixed wait. The new
 * one must sign in within 5000 ms.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmemex.mountaineerin.activities.ModifyPasswordActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A changed password signs in; the old one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void newPasswordSignsInAndTheOldIsRefused() {
        Accounts.registerAndLogin(host, "13800000014", "secret14");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // The new password and its confirmation match, so the change can go through.
        Screens.type(modify, R.id.oldpassword, "secret14");
        Screens.type(modify, R.id.newpassword, "better14");
        Screens.type(modify, R.id.surepassword, "better14");
        modify.findViewById(R.id.change_password).performClick();
        assertTrue(host.runUntil(modify::isFinishing, 5000));

        UserManager.getInstance().logout();
        // Logging out is given a second before the next login starts.
        host.run(1000);
        UserManager.getInstance().login(Accounts.user("13800000014", "secret14"));
        // A refusal has no event to wait for, so a fixed 2000 ms passes before the session is
        // checked.
        host.run(2000);
        assertFalse(UserManager.getInstance().isLogin());
        UserManager.getInstance().login(Accounts.user("13800000014", "better14"));
        assertTrue(host.runUntil(() -> UserManager.getInstance().isLogin(), 5000));
    }
}
