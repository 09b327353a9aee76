/*
 * Checks for updates twice from the About screen. The first check runs with no newer version on
 * the host's server and expects the latest-version toast. After a version is published, the test
 * follows the flow through the new-version screen, its dialog, the download and the installer
 * screen to the view intent for the APK.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.alnelin.common.versioncontroller.impls.ClickNotificationToInstallActivity;
import com.alnelin.versionchecklibrary.FoundNewVersionActivity;
import com.belmemex.mountaineerin.activities.AboutUsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * About: the latest version says so; a newer one on the server is downloaded and handed to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.check_for_update).performClick();
        assertTrue(host.runUntil(() -> about.getString(R.string.already_is_latested_version).equals(ShadowToast.getTextOfLatestToast()), 5000));

        host.server.publishVersion(2, "2.0", "新版本", "mountaineerin.apk");
        about.findViewById(R.id.check_for_update).performClick();
        // Robolectric only records started activities, so the test builds the new-version screen
        // itself from the intent it captured.
        Intent found = host.awaitStartedActivity(FoundNewVersionActivity.class, 5000);
        FoundNewVersionActivity screen = Robolectric.buildActivity(FoundNewVersionActivity.class, found).setup().get();
        // Runs the host for 300 before the dialog fragment is looked up by its tag.
        host.run(300);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("found_new_version");
        Button positive = dialog.getDialog().findViewById(R.id.btn_dialog_new_version_positive);
        assertEquals(screen.getString(R.string.download), positive.getText().toString());
        positive.performClick();
        // The same button serves for install: its text must turn to install once the download is
        // done, within 10000.
        assertTrue(host.runUntil(() -> screen.getString(R.string.install).equals(positive.getText().toString()), 10000));

        positive.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClickNotificationToInstallActivity.class.getName(), install.getComponent().getClassName());
        ClickNotificationToInstallActivity installer = Robolectric.buildActivity(ClickNotificationToInstallActivity.class, install).setup().get();
        Intent view = shadowOf(installer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // A non-empty file at the intent's path shows the download really wrote the APK.
        assertTrue(new java.io.File(view.getData().getPath()).length() > 0);
    }
}
