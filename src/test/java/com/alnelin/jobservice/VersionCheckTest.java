/*
 * Drives the version checker from the about screen against the test host's server, with one
 * listener writing each outcome to a shared list in order. A null URL must fail, the served
 * version 1 must count as latest, and after the server publishes version 2 the same URL must
 * report a new version and start the found-new-version screen carrying it. Each check is awaited
 * on the host before the next one begins.
 */
package com.alnelin.jobservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alnelin.common.versioncontroller.Version;
import com.alnelin.versionchecklibrary.FoundNewVersionActivity;
import com.alnelin.versionchecklibrary.VersionChecker;
import com.belmemex.mountaineerin.Host;
import com.belmemex.mountaineerin.activities.AboutUsActivity;
import com.belmemex.mountaineerin.request.URLConst;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Version checks run as tasks of the job service and come back to the checker's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Each test builds its own host and closes it in tearDown.
     */
    private final Host host = new Host();
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void checkGivesFailureLatestAndNewVersion() {
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        VersionChecker checker = VersionChecker.getInstance();
        checker.registerVersionCheckListener(new VersionChecker.VersionCheckListener() {
            @Override
            public void onNewVersionFound(VersionChecker vc, Version locVersion, Version remoteVersion, boolean isForceUpdate) {
                results.add("new " + remoteVersion.getVersionCode());
            }

            @Override
            public void onLatestVersion(VersionChecker vc, Version locVersion, Version remoteVersion) {
                results.add("latest " + remoteVersion.getVersionCode());
            }

            @Override
            public void onVersionCheckFailure(VersionChecker vc, Exception e) {
                results.add("failure");
            }

            @Override
            public void onUpdateDialogDismissed(VersionChecker vc, Version remoteVersion) {
            }
        });
        // Built from the same base as the app's requests, so it points at the test host's server.
        String url = URLConst.getInstance().concatAction("/version/version.xml");

        // No URL, so the check can only end in failure.
        checker.check(screen, null);
        assertTrue(host.runUntil(() -> results.contains("failure"), 5000));
        checker.check(screen, url);
        assertTrue(host.runUntil(() -> results.contains("latest 1"), 5000));
        host.server.publishVersion(2, "2.0", "新版本", "mountaineerin.apk");
        checker.check(screen, url);
        assertTrue(host.runUntil(() -> results.contains("new 2"), 5000));
        // An extra second lets any late callback arrive, so the exact list below would catch a
        // duplicate outcome.
        host.run(1000);
        assertEquals(List.of("failure", "latest 1", "new 2"), results);
        Intent found = shadowOf(screen).getNextStartedActivity();
        // Other activities may have been started too, so started intents are skipped until the
        // found-new-version screen.
        while (found != null && !FoundNewVersionActivity.class.getName().equals(found.getComponent().getClassName())) {
            found = shadowOf(screen).getNextStartedActivity();
        }
        // The version object travels as a parcelable extra; its code must be the one just
        // published.
        assertEquals(2, ((Version) found.getParcelableExtra("extra.version.obj")).getVersionCode());
    }
}
