/*
 * Drives the splash screen twice within one test. On the first launch, after a 4000 ms wait, it
 * starts the user guide, and the guide's enter button starts the main screen. On the second
 * launch, built after the guide has been left, it starts the main screen directly. Each expected
 * screen is read from the intent the previous screen started, and the guide screen is built from
 * that intent.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belmemex.mountaineerin.activities.LauncherActivity;
import com.belmemex.mountaineerin.activities.MainActivity;
import com.belmemex.mountaineerin.activities.UserGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the splash, then the guide the first time and the main screen after.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void firstLaunchShowsTheGuideAndLaterOnesTheMainScreen() {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // 4000 ms is the wait the splash is given before its next started screen is checked.
        host.run(4000);
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity guideScreen = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.tv_activity_user_guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());

        // This launch differs from the first only in coming after the guide, so the test depends
        // on that order.
        splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        host.run(4000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
