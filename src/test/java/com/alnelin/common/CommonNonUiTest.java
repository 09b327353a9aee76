/*
 * Robolectric checks of two shared pieces: the local broadcast manager's synchronous delivery,
 * which must go from high to low priority and stop at a receiver that aborts, and the URL builder,
 * which joins an action onto a base server that a system property can replace.
 */
package com.alnelin.common;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alnelin.common.requests.BaseURLConst;
import com.alnelin.common.utils.LocalBroadcastManager;
import com.belmemex.mountaineerin.request.URLConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonNonUiTest {

    @Test
    public void localBroadcastsGoByPriorityUntilAborted() {
        final List<String> got = new ArrayList<>();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        register(manager, got, "low", -1000, false);
        register(manager, got, "high", 1000, false);
        register(manager, got, "abort", 0, true);
        // This receiver listens for another action, so despite the top priority it must not hear
        // "result".
        register(manager, got, "other", 2000, false);

        manager.sendBroadcastSync(new Intent("result"));
        // Delivered in priority order: high (1000), then abort (0), which stops the broadcast, so
        // low (−1000) never runs.
        assertEquals(List.of("high", "abort"), got);
    }

    private void register(final LocalBroadcastManager manager, final List<String> got, final String name,
                                int priority, final boolean abort) {
        // Only the receiver named "other" gets a different action; the rest share "result".
        IntentFilter filter = new IntentFilter(name.equals("other") ? "other" : "result");
        filter.setPriority(priority);
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(name);
                if (abort) {
                    manager.abortBroadcast(this);
                }
            }
        }, filter);
    }

    @Test
    public void baseUrlComesFromTheCodeUnlessTheSettingNamesAServer() {
        System.clearProperty(BaseURLConst.SERVER_PROPERTY);
        // With the property cleared the built-in base is used, and a leading slash on the action
        // is accepted.
        assertEquals("http://www.sportserver.example:80/mount/usercontroller/userlogin.do",
                URLConst.getInstance().concatAction("/usercontroller/userlogin.do"));
        System.setProperty(BaseURLConst.SERVER_PROPERTY, "127.0.0.1:8123");
        try {
            // The property's host and port replace the built-in ones; the action without a leading
            // slash gives the same path.
            assertEquals("http://127.0.0.1:8123/mount/usercontroller/userlogin.do",
                    URLConst.getInstance().concatAction("usercontroller/userlogin.do"));
        } finally {
            // Cleared in finally so a failed assertion does not leave the property set for later
            // tests.
            System.clearProperty(BaseURLConst.SERVER_PROPERTY);
        }
    }
}
