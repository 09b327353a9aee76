package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnelin.common.requests.BaseURLConst;
import com.alnelin.uec.catcher.ExceptionMessageSerializable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.Permission;

/**
 * A crash is written and sent to the server before the process ends; a report left by an earlier
 * run is sent at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        host.close();
    }

    @Test
    @SuppressWarnings("removal")
    public void crashReachesTheServerAndLeftoversAreSentAtTheNextStart() throws IOException {
        // the process ending is the device's part: here it is refused, so the test goes on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in a run"));
        } catch (SecurityException ended) {
            assertEquals("exit 1", ended.getMessage());
        }
        assertEquals(1, host.server.getCrashReports().size());
        assertTrue(host.server.getCrashReports().get(0).get("exception_reason").contains("boom in a run"));
        assertEquals("com.belmemex.mountaineerin", host.server.getCrashReports().get(0).get("app_name"));

        MountApplication app = (MountApplication) RuntimeEnvironment.getApplication();
        File dir = new File(new ExceptionMessageSerializable().getCRDir(app));
        try (FileWriter left = new FileWriter(new File(dir, "left.txt"))) {
            left.write("java.lang.RuntimeException: left from an earlier run");
        }
        app.initCrashHandler();
        // the records go once the server has answered, which may be after it has taken the report
        assertTrue(host.runUntil(() -> host.server.getCrashReports().size() == 2 && dir.list().length == 0, 5000));
        assertTrue(host.server.getCrashReports().get(1).get("exception_reason").contains("left from an earlier run"));

        // a start that finds no server keeps the report for a later one
        String server = System.getProperty(BaseURLConst.SERVER_PROPERTY);
        System.setProperty(BaseURLConst.SERVER_PROPERTY, "127.0.0.1:1");
        try (FileWriter left = new FileWriter(new File(dir, "offline.txt"))) {
            left.write("java.lang.RuntimeException: left while offline");
        }
        app.initCrashHandler();
        System.setProperty(BaseURLConst.SERVER_PROPERTY, server);
        host.run(1000);
        assertEquals(1, dir.list().length);
    }
}
