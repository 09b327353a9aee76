package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belmemex.mountaineerin.activities.LoginActivity;
import com.belmemex.mountaineerin.activities.MainActivity;
import com.belmemex.mountaineerin.activities.ThridSetInfoActivity;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_activity_login_qq).performClick();
        assertTrue(host.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
        Intent profile = shadowOf(login).getNextStartedActivity();
        assertEquals(ThridSetInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("0", profile.getStringExtra("type"));
        assertEquals("standin-qq", profile.getStringExtra("openId"));

        ThridSetInfoActivity info = Robolectric.buildActivity(ThridSetInfoActivity.class, profile).setup().get();
        Screens.type(info, R.id.edit_activity_register_nick_name, "qq climber");
        info.findViewById(R.id.tv_activity_register_sex).performClick();
        Screens.clickInDialog(host, info, R.id.tv_dialog_choice_sex_choice);
        info.findViewById(R.id.tv_activity_register_birthday).performClick();
        Screens.clickInDialog(host, info, R.id.tv_dialog_choice_sex_choice);
        info.onBodyHeightClicked(null);
        Screens.clickInDialog(host, info, R.id.tv_dialog_body_height_confirm);
        info.onBodyWeightClicked(null);
        Screens.clickInDialog(host, info, R.id.tv_dialog_body_height_confirm);
        info.onNextClicked(null);

        assertTrue(host.runUntil(() -> info.isFinishing(), 5000));
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
