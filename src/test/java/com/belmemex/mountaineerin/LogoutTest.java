/*
 * Signs up and in, presses the change-account entry on the settings screen, and checks three
 * results: the login screen is started, the local session is gone, and the server answers with
 * 10001 when asked directly over HTTP with the old token. The token is read before logging out so
 * that the server can be asked about that same token afterward.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belmemex.mountaineerin.activities.LoginActivity;
import com.belmemex.mountaineerin.activities.SettingActivity;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.URLConst;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging out from the settings ends the session here and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void logoutSignsOutHereAndOnTheServer() throws Exception {
        Accounts.registerAndLogin(host, "13800000006", "secret6");
        String token = UserManager.getInstance().getToken();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_activity_seting_change_account).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // that follows still returns it for the class check.
        assertTrue(host.runUntil(() -> shadowOf(settings).peekNextStartedActivity() != null, 5000));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The local session is checked one second after the login screen opens, not right at that
        // moment.
        host.run(1000);
        assertFalse(UserManager.getInstance().isLogin());

        // A plain OkHttp client posts the token to the islogin action, outside the app's own
        // request code.
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url(URLConst.getInstance().concatAction("/usercontroller/islogin.action"))
                .post(new FormEncodingBuilder().add("token", token).build()).build()).execute().body().string();
        // The answer body is the failure message, so a failing check shows the whole answer.
        assertTrue(answer, answer.contains("10001"));
    }
}
