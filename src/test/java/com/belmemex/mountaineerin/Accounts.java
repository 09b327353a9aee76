/*
 * Builds test users against the test host's server through the app's request classes and screens,
 * so tests start from a real account. Registration chains three requests, each waiting on the host
 * until its reply reaches a main-looper handler: send a verify code, check the code the server
 * recorded, then register with the phone code that check returns. Sign-in then goes through the
 * user manager, a finished run is posted straight over HTTP with a token, and a first QQ sign-in
 * is driven through the login and profile screens.
 */
package com.belmemex.mountaineerin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnelin.common.requests.BaseRequests;
import com.alnelin.common.utils.Md5Utils;
import com.alnelin.common.utils.Response;
import com.belmemex.mountaineerin.activities.LoginActivity;
import com.belmemex.mountaineerin.activities.ThridSetInfoActivity;
import com.belmemex.mountaineerin.beans.PhoneCodeBean;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.UserRequest;

import org.robolectric.Robolectric;

/**
 * Accounts made through the app's own requests, for the tests that need one.
 */
final class Accounts {

    /**
     * Carries both the plain password and its MD5; the phone is parsed as a number, so a phone
     * with non-digits throws NumberFormatException.
     */
    static User user(String phone, String password) {
        User user = new User();
        user.setPhone(Long.parseLong(phone));
        user.setPassword(password);
        user.setMd5Password(Md5Utils.getMD5Str(password));
        return user;
    }

    /**
     * Registers the phone with the password and signs in with it through the user session.
     */
    static void registerAndLogin(Host host, String phone, String password) {
        register(host, phone, password);
        UserManager.getInstance().login(user(phone, password));
        // Sign-in runs on the host, so login only counts once isLogin turns true within the wait.
        assertTrue(host.runUntil(() -> UserManager.getInstance().isLogin(), 5000));
    }

    /**
     * Puts a finished run of the signed-in user on the server, as an upload from the phone would:
     * points along a line, the last one the distance given away.
     *
     * @return the run's id on the server
     */
    static String uploadRun(String token, double distanceMetres, int points) throws java.io.IOException {
        StringBuilder logs = new StringBuilder();
        // Point i is numbered i, 60 s after the one before, 0.001° further north and one higher;
        // all but the first carry distance / (points − 1), so 3000 m over 4 points gives 1000
        // each. With one point no division happens.
        for (int i = 0; i < points; i++) {
            logs.append(i == 0 ? "" : ",").append(String.format(java.util.Locale.US,
                    "{\"number\":\"%d\",\"distance\":\"%s\",\"addtime\":\"%d\",\"lng\":\"108.98\",\"lat\":\"%.5f\",\"height\":\"%d\",\"calorie\":\"0\"}",
                    i, i == 0 ? "0" : String.valueOf(distanceMetres / (points - 1)), 1500000000 + i * 60, 28.44 + i * 0.001, 400 + i));
        }
        // The run lasts from start to end one hour later, with fixed heart rates and no mount id.
        String json = "{\"mount\":{\"startTime\":\"1500000000\",\"endTime\":\"1500003600\",\"sportitem_id\":\"2\",\"calorie\":\"120.5\",\"mount_id\":null},"
                + "\"heart\":{\"quietheart\":\"70\",\"sportheart\":\"150\",\"recoverheart\":\"110\"},\"mount_logs\":[" + logs + "]}";
        // The call blocks until the server answers, so no host waiting is needed.
        com.squareup.okhttp.Response response = new com.squareup.okhttp.OkHttpClient().newCall(new com.squareup.okhttp.Request.Builder()
                .url(com.belmemex.mountaineerin.request.URLConst.getInstance().concatAction("/heartController/insertLeaveMessage.action"))
                .post(new com.squareup.okhttp.FormEncodingBuilder().add("token", token).add("jsonParam", json).build()).build()).execute();
        com.alnelin.jsonparser.model.JSONObject answer = new com.alnelin.jsonparser.model.JSONObject(response.body().string());
        assertEquals(20000, answer.getInt("code"));
        // The new run's id comes back as "mountid" in the first data item.
        return answer.getJSONArray("data").getJSONObject(0).getString("mountid");
    }

    /**
     * Registers the phone with the password: verify code, its check, then the registration.
     */
    static void register(Host host, String phone, String password) {
        // A one-element array lets the anonymous handler pass each reply back; it is set to null
        // before each request so the wait below sees only the next reply.
        final Response[] answer = new Response[1];
        UserRequest request = new UserRequest(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = (Response) msg.obj;
            }
        });
        request.GetSendVerifyCode(phone, BaseRequests.VerifyCodeType.register, 1);
        // A reply that arrives but is not successful fails the same assertion as no reply.
        assertTrue(host.runUntil(() -> answer[0] != null, 5000) && answer[0].isSuccessful);
        answer[0] = null;
        // Uses the code the test server recorded for this phone, so the check must pass.
        request.judgeVerifyCode(phone, host.server.sentCode(phone), BaseRequests.VerifyCodeType.register, 2);
        assertTrue(host.runUntil(() -> answer[0] != null, 5000) && answer[0].isSuccessful);
        // The check's reply carries the phone code the registration must present.
        String phoneCode = ((PhoneCodeBean) answer[0].obj).getPhonecode();
        answer[0] = null;
        request.RegisterUrl(phone, Md5Utils.getMD5Str(password), "tester", 1, 631152000, "36", "1.75", "70", phoneCode, "", 3);
        assertTrue(host.runUntil(() -> answer[0] != null, 5000) && answer[0].isSuccessful);
    }

    /**
     * A first QQ sign-in from the login screen: the profile it asks for is completed.
     *
     * @return the profile screen, finished
     */
    static ThridSetInfoActivity qqSignIn(Host host) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_activity_login_qq).performClick();
        // Waits until the QQ tap has started another screen; a first sign-in must lead to the
        // profile screen.
        assertTrue(host.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
        Intent profile = shadowOf(login).getNextStartedActivity();
        assertEquals(ThridSetInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("0", profile.getStringExtra("type"));
        assertEquals("standin-qq", profile.getStringExtra("openId"));

        // The profile screen is built from the same intent, so it receives the type and open id
        // checked above.
        ThridSetInfoActivity info = Robolectric.buildActivity(ThridSetInfoActivity.class, profile).setup().get();
        Screens.type(info, R.id.edit_activity_register_nick_name, "qq climber");
        info.findViewById(R.id.tv_activity_register_sex).performClick();
        Screens.clickInDialog(host, info, R.id.tv_dialog_choice_sex_choice);
        info.findViewById(R.id.tv_activity_register_birthday).performClick();
        Screens.clickInDialog(host, info, R.id.tv_dialog_choice_sex_choice);
        // Height and weight dialogs are opened by calling their handlers directly with a null
        // view.
        info.onBodyHeightClicked(null);
        Screens.clickInDialog(host, info, R.id.tv_dialog_body_height_confirm);
        info.onBodyWeightClicked(null);
        Screens.clickInDialog(host, info, R.id.tv_dialog_body_height_confirm);
        info.onNextClicked(null);

        // The profile screen finishing means the profile was accepted.
        assertTrue(host.runUntil(() -> info.isFinishing(), 5000));
        return info;
    }
}
