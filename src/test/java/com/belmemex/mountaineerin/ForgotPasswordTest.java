/*
 * Registers an account, then resets its password. It asks for a verify code by phone number, reads
 * the code the server replacement recorded, and types it in. The modify screen is built from the
 * forwarded intent, and the new password is entered twice. The reset counts as done when the user
 * manager reports a login, the main screen is started, and the stored password is the MD5 of the
 * new one.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alnelin.common.utils.Md5Utils;
import com.belmemex.mountaineerin.activities.ForgotPasswordWithAuthActivity;
import com.belmemex.mountaineerin.activities.ForgotPasswordWithModifyActivity;
import com.belmemex.mountaineerin.activities.MainActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A forgotten password is reset with a verify code, and the new one signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() {
        // The old password is never typed again, so only the new one can account for the login
        // checked at the end.
        Accounts.register(host, "13800000005", "old-secret");
        ForgotPasswordWithAuthActivity auth = Robolectric.buildActivity(ForgotPasswordWithAuthActivity.class).setup().get();
        Screens.type(auth, R.id.ed_phonenumber, "13800000005");
        auth.findViewById(R.id.tv_get_verifycode).performClick();
        // sentCode stays null until the code request for this number has reached the server
        // replacement.
        assertTrue(host.runUntil(() -> host.server.sentCode("13800000005") != null, 5000));
        Screens.type(auth, R.id.et_verifycode, host.server.sentCode("13800000005"));
        auth.findViewById(R.id.tv_next).performClick();
        // peek leaves the intent queued, so the get that follows takes the same one.
        assertTrue(host.runUntil(() -> shadowOf(auth).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(ForgotPasswordWithModifyActivity.class.getName(), next.getComponent().getClassName());

        // Built with the forwarded intent so whatever the auth screen passed on reaches the modify
        // screen.
        ForgotPasswordWithModifyActivity modify = Robolectric.buildActivity(ForgotPasswordWithModifyActivity.class, next).setup().get();
        Screens.type(modify, R.id.et_newpassword, "new-secret");
        Screens.type(modify, R.id.et_sure_newpassword, "new-secret");
        modify.findViewById(R.id.textView3).performClick();
        assertTrue(host.runUntil(() -> UserManager.getInstance().isLogin(), 5000));
        // After the login is seen, a further 300 ms lets the start of the main screen be posted
        // before it is read.
        host.run(300);
        assertEquals(MainActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        // The user holds the MD5 of the plain text, so an equal hash shows the new password
        // replaced the old.
        assertEquals(Md5Utils.getMD5Str("new-secret"), UserManager.getInstance().getUser().getMd5Password());
    }
}
