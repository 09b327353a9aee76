/*
 * Opens the profile screen for a new account and follows its modify button to the edit screen.
 * There it changes name, signature, sex and birthday through the screen's fields and wheel
 * dialogs. Saving goes through a confirming alert. Once the edit screen finishes, the stored
 * birthday is checked in seconds, and a newly built profile screen must show all four new values.
 * Each screen is given 2000 ms after it is built before its fields are read.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.belmemex.mountaineerin.activities.ModifyPersonalDataActivity;
import com.belmemex.mountaineerin.activities.PersonalDataActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import com.kankan.wheel.widget.WheelView;

/**
 * The profile: seen, edited without a new photo, saved, and seen again on a new screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() throws Exception {
        Accounts.registerAndLogin(host, "13800000012", "secret12");
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        host.run(2000);
        // Before editing, the profile shows the name tester.
        assertEquals("tester", Screens.text(profile, R.id.tv_activity_personal_username));
        profile.findViewById(R.id.tv_activity_personal_modify).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The edit screen is built from the intent the profile screen started, so it gets whatever
        // that intent carries.
        ModifyPersonalDataActivity modify = Robolectric.buildActivity(ModifyPersonalDataActivity.class, intent).setup().get();
        host.run(2000);

        Screens.type(modify, R.id.tv_activity_modify_username, "hiker");
        Screens.type(modify, R.id.tv_activity_modify_signing, "up we go");
        modify.findViewById(R.id.ll_modify_sex).performClick();
        host.run(300);
        WheelView sex = Screens.dialogView(modify, R.id.wv_dialog_choice_sex);
        // Item 1 of the sex wheel is the one shown later as the woman string.
        sex.setCurrentItem(1);
        Screens.clickInDialog(host, modify, R.id.tv_dialog_choice_sex_choice);
        modify.findViewById(R.id.ll_modify_all_age).performClick();
        host.run(300);
        WheelView year = Screens.dialogView(modify, R.id.wv_dialog_choice_date_year);
        // One step forward on the year wheel gives 1991-01-01, so the dialog opens on 1990, with
        // January 1 as month and day.
        year.setCurrentItem(year.getCurrentItem() + 1);
        // The date dialog's confirm view has the same id as the sex dialog's, so one id confirms
        // both.
        Screens.clickInDialog(host, modify, R.id.tv_dialog_choice_sex_choice);
        assertEquals("1991-01-01", Screens.text(modify, R.id.tv_activity_modify_birthday));

        modify.findViewById(R.id.modify).performClick();
        host.run(300);
        // The save raises an alert, and its positive button confirms the save.
        Screens.pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.runUntil(modify::isFinishing, 5000));
        // the phone keeps the birthday in seconds, as the server does
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1991-01-01").getTime() / 1000,
                UserManager.getInstance().getUser().getBirthday());

        // This is a new screen, not the earlier one, so the values it shows come from what was
        // saved.
        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        host.run(2000);
        assertEquals("hiker", Screens.text(again, R.id.tv_activity_personal_username));
        assertEquals("up we go", Screens.text(again, R.id.tv_activity_personnal_signing));
        assertEquals(again.getString(R.string.woman), Screens.text(again, R.id.tv_activity_personaldata_sex));
        assertEquals("1991-01-01", Screens.text(again, R.id.tv_activity_personaldata_brithday));
    }
}
