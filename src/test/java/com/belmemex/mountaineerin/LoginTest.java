/*
 * Registers an account, then signs in through the login screen twice. The wrong password must
 * raise the refusal toast and leave no session. The right one must close the login screen, start a
 * session and start the main screen. The same screen instance is used for both tries.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belmemex.mountaineerin.activities.LoginActivity;
import com.belmemex.mountaineerin.activities.MainActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with phone and password on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void loginOpensTheMainScreenAndAWrongPasswordIsRefused() {
        // The account is only registered, not signed in, so the first session check starts from
        // signed out.
        Accounts.register(host, "13800000003", "secret3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_activity_login_phone)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_activity_login_password)).setText("nope");
        login.findViewById(R.id.tv_activity_login_login).performClick();
        // The answer arrives asynchronously, so the test waits up to 5000 ms for the latest toast
        // to carry the refusal text instead of reading it right after the click.
        assertTrue(host.runUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(UserManager.getInstance().isLogin());

        ((EditText) login.findViewById(R.id.et_activity_login_password)).setText("secret3");
        login.findViewById(R.id.tv_activity_login_login).performClick();
        // The screen finishing marks the successful sign-in, and the session and the next screen
        // are checked only after it.
        assertTrue(host.runUntil(() -> login.isFinishing(), 5000));
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
