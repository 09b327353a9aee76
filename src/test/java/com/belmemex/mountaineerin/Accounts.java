package com.belmemex.mountaineerin;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnelin.common.requests.BaseRequests;
import com.alnelin.common.utils.Md5Utils;
import com.alnelin.common.utils.Response;
import com.belmemex.mountaineerin.beans.PhoneCodeBean;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.request.UserRequest;

/**
 * Accounts made through the app's own requests, for the tests that need one.
 */
final class Accounts {

    static User user(String phone, String password) {
        User user = new User();
        user.setPhone(Long.parseLong(phone));
        user.setPassword(password);
        user.setMd5Password(Md5Utils.getMD5Str(password));
        return user;
    }

    /**
     * Registers the phone with the password: verify code, its check, then the registration.
     */
    static void register(Host host, String phone, String password) {
        final Response[] answer = new Response[1];
        UserRequest request = new UserRequest(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = (Response) msg.obj;
            }
        });
        request.GetSendVerifyCode(phone, BaseRequests.VerifyCodeType.register, 1);
        assertTrue(host.runUntil(() -> answer[0] != null, 5000) && answer[0].isSuccessful);
        answer[0] = null;
        request.judgeVerifyCode(phone, host.server.sentCode(phone), BaseRequests.VerifyCodeType.register, 2);
        assertTrue(host.runUntil(() -> answer[0] != null, 5000) && answer[0].isSuccessful);
        String phoneCode = ((PhoneCodeBean) answer[0].obj).getPhonecode();
        answer[0] = null;
        request.RegisterUrl(phone, Md5Utils.getMD5Str(password), "tester", 1, 631152000, "36", "1.75", "70", phoneCode, "", 3);
        assertTrue(host.runUntil(() -> answer[0] != null, 5000) && answer[0].isSuccessful);
    }
}
