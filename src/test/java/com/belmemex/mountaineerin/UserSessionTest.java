/*
 * Registers an account, then drives UserManager's login with a wrong password and then the right
 * one, watching the outcome through login-state listeners. Finally it re-reads the stored session
 * and checks that it matches what the login left.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alnelin.common.utils.Md5Utils;
import com.alnelin.common.utils.Response;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.managements.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Signing in through the user session against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void loginKeepsTheSessionAndAWrongPasswordIsRefused() {
        Accounts.register(host, "13800000001", "secret1");
        // The callbacks record what happened under the keys ok or failure, and the waits below
        // test for those keys.
        final Map<String, Object> results = new HashMap<>();
        UserManager manager = UserManager.getInstance();
        // a listener that leaves on success: the ones after it are still told
        manager.addUserLoginStateChangedListener(new UserManager.SimpleUserLoginStateChangedListener() {
            @Override
            public void onUserLoginSuccessful(User user) {
                // Removing itself inside the callback must not stop the next listener from being
                // told: if it did, ok would never be set and the wait for it would fail.
                UserManager.getInstance().removeUserLoginStateChangedListener(this);
            }
        });
        manager.addUserLoginStateChangedListener(new UserManager.SimpleUserLoginStateChangedListener() {
            @Override
            public void onUserLoginSuccessful(User user) {
                results.put("ok", user);
            }

            @Override
            public boolean onUserLoginFailure(User user, Response response) {
                results.put("failure", response);
                return false;
            }
        });

        manager.login(Accounts.user("13800000001", "wrong"));
        assertTrue(host.runUntil(() -> results.containsKey("failure"), 5000));
        // The response passed to onUserLoginFailure carries the error code, which must be 20007
        // for the wrong password.
        assertEquals(20007, ((Response) results.get("failure")).errorCode);
        assertFalse(manager.isLogin());

        manager.login(Accounts.user("13800000001", "secret1"));
        assertTrue(host.runUntil(() -> results.containsKey("ok"), 5000));
        assertTrue(manager.isLogin());
        // The token and uid are kept to compare with what initUserInfo reads back.
        String token = manager.getToken();
        String uid = manager.getUser().getUid();
        assertNotNull(uid);

        // a restart reads the session back from the user database
        manager.initUserInfo();
        assertTrue(manager.isLogin());
        assertEquals(token, manager.getUser().getToken());
        assertEquals(uid, manager.getUser().getUid());
        // The stored password is the MD5 of the plain one as Md5Utils.getMD5Str makes it, not the
        // plain text.
        assertEquals(Md5Utils.getMD5Str("secret1"), manager.getUser().getMd5Password());
    }
}
