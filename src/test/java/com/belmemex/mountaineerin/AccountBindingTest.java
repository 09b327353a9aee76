/*
 * Drives the binding list and phone binding screens directly through Robolectric, reading labels
 * with Screens.text and running the host between taps so requests to its server can finish. The
 * wrong code is picked from the one the server sent so it can never match, and the bind screen
 * must stay open on it; the right code must finish it with the success toast. Pausing and resuming
 * the list's controller brings the user back to the list, where the phone label must then read as
 * bound.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.belmemex.mountaineerin.activities.AccountBindListActivity;
import com.belmemex.mountaineerin.activities.PhoneBindAccountActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A QQ user binds a phone (a wrong code refused), signs in with it, and unbinds and binds QQ.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void phoneIsBoundAndQqUnboundAndBoundAgain() {
        Accounts.qqSignIn(host);
        // setup takes the list through create, start and resume, as shown to the user.
        ActivityController<AccountBindListActivity> screen = Robolectric.buildActivity(AccountBindListActivity.class).setup();
        AccountBindListActivity bindings = screen.get();
        host.run(1000);
        assertEquals(bindings.getString(R.string.isbind), Screens.text(bindings, R.id.tv_activity_account_bind_list_qq));
        assertEquals(bindings.getString(R.string.unbind), Screens.text(bindings, R.id.tv_activity_account_bind_list_phone));

        bindings.findViewById(R.id.tv_activity_account_bind_list_phone).performClick();
        // The phone label's tap must start the bind screen; its intent is handed on so that screen
        // sees the same extras.
        Intent intent = shadowOf(bindings).getNextStartedActivity();
        PhoneBindAccountActivity phone = Robolectric.buildActivity(PhoneBindAccountActivity.class, intent).setup().get();
        Screens.type(phone, R.id.et_phonenumber, "13800000013");
        // Asks the server to send a code; after a second the test reads it back from the server.
        phone.findViewById(R.id.obtain).performClick();
        host.run(1000);
        Screens.type(phone, R.id.et_password, "secret13");
        // If the sent code is 000000, 111111 is typed, otherwise 000000, so the typed code always
        // differs from the real one.
        Screens.type(phone, R.id.et_yz_code, "000000".equals(host.server.sentCode("13800000013")) ? "111111" : "000000");
        phone.findViewById(R.id.bind_the_phonenumber).performClick();
        host.run(1000);
        // The wrong code is refused and the screen stays open.
        assertFalse(phone.isFinishing());
        Screens.type(phone, R.id.et_yz_code, host.server.sentCode("13800000013"));
        phone.findViewById(R.id.bind_the_phonenumber).performClick();
        // Finishing the screen is the sign that binding succeeded.
        assertTrue(host.runUntil(phone::isFinishing, 5000));
        assertEquals(phone.getString(R.string.successful_bind), ShadowToast.getTextOfLatestToast());

        // back on the list, as the bind screen closes
        screen.pause().resume();
        // The list is given time to reload the bindings before the phone label is checked.
        host.run(1000);
        assertEquals(bindings.getString(R.string.isbind_on_change), Screens.text(bindings, R.id.tv_activity_account_bind_list_phone));
        bindings.findViewById(R.id.tv_activity_account_bind_list_qq).performClick();
        host.run(300);
        // Confirms the unbind question the QQ tap raised.
        Screens.pressAlert(DialogInterface.BUTTON_POSITIVE);
        host.run(1000);
        assertEquals(bindings.getString(R.string.unbind), Screens.text(bindings, R.id.tv_activity_account_bind_list_qq));
        // Binding QQ again takes one tap, with no confirm pressed.
        bindings.findViewById(R.id.tv_activity_account_bind_list_qq).performClick();
        host.run(1000);
        assertEquals(bindings.getString(R.string.isbind), Screens.text(bindings, R.id.tv_activity_account_bind_list_qq));

        // the phone and its password now sign in
        UserManager.getInstance().logout();
        host.run(1000);
        // Signs in with the phone and the password set when binding.
        UserManager.getInstance().login(Accounts.user("13800000013", "secret13"));
        assertTrue(host.runUntil(() -> UserManager.getInstance().isLogin(), 5000));
    }
}
