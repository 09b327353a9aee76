/*
 * Registers through two screens. The profile screen first refuses to go on with empty fields. It
 * then takes a typed nickname and the default choices of the sex, birthday, height and weight
 * dialogs, and starts the phone screen. That screen obtains a verify code, which the test reads
 * from the host's server. It refuses a missing password confirmation, then registers and signs in.
 * The nickname from the first step must reach the new account.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belmemex.mountaineerin.activities.MainActivity;
import com.belmemex.mountaineerin.activities.RegisterWithInformationActivity;
import com.belmemex.mountaineerin.activities.RegisterWithRegisterActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering in two steps: the profile, then the phone with its verify code and a password; the
 * new account is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void registerInTwoStepsAndAnEmptyFieldIsRefused() {
        RegisterWithInformationActivity info = Robolectric.buildActivity(RegisterWithInformationActivity.class).setup().get();
        // The click handlers are called directly with a null view; with nothing filled in, the
        // screen shows a toast and starts nothing.
        info.onNextClicked(null);
        assertEquals(info.getString(R.string.please_complete_the_account_information), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(info).getNextStartedActivity());

        Screens.type(info, R.id.edit_activity_register_nick_name, "climber");
        info.findViewById(R.id.tv_activity_register_sex).performClick();
        // Confirming without turning the wheel keeps its default choice, shown below as 男.
        Screens.clickInDialog(host, info, R.id.tv_dialog_choice_sex_choice);
        info.findViewById(R.id.tv_activity_register_birthday).performClick();
        Screens.clickInDialog(host, info, R.id.tv_dialog_choice_sex_choice);
        info.onBodyHeightClicked(null);
        // The height and weight dialogs share one confirm id, so it confirms each in turn.
        Screens.clickInDialog(host, info, R.id.tv_dialog_body_height_confirm);
        info.onBodyWeightClicked(null);
        Screens.clickInDialog(host, info, R.id.tv_dialog_body_height_confirm);
        assertEquals("男", Screens.text(info, R.id.tv_activity_register_sex));
        // The default height shows as 1.75.
        assertEquals("1.75", Screens.text(info, R.id.tv_activity_register_body_height));
        info.onNextClicked(null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(RegisterWithRegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterWithRegisterActivity register = Robolectric.buildActivity(RegisterWithRegisterActivity.class, next).setup().get();
        Screens.type(register, R.id.et_phonenumber, "13800000004");
        register.findViewById(R.id.obtain).performClick();
        // The code is sent asynchronously, so the test waits for the host's server to hold one for
        // this phone and then types that code.
        assertTrue(host.runUntil(() -> host.server.sentCode("13800000004") != null, 5000));
        Screens.type(register, R.id.et_yz_code, host.server.sentCode("13800000004"));
        Screens.type(register, R.id.et_password, "secret4");
        register.onRegisterClicked(null);
        // With the confirmation field still empty, the same incomplete-information toast appears.
        assertEquals(register.getString(R.string.please_complete_the_account_information), ShadowToast.getTextOfLatestToast());

        Screens.type(register, R.id.et_sure_password, "secret4");
        register.onRegisterClicked(null);
        assertTrue(host.runUntil(() -> UserManager.getInstance().isLogin(), 5000));
        // The main screen is checked 500 ms after the session appears.
        host.run(500);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // climber was typed on the first screen, and the second screen, built from the intent the
        // first one started, carried it into the account.
        assertEquals("climber", UserManager.getInstance().getUser().getNickname());
    }
}
