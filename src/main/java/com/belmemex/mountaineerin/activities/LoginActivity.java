/*
 * A single click listener routes the form buttons; phone sign-in and third-party sign-in both end
 * in UserManager, whose results come back through the login-state callbacks this activity
 * registers for. Third-party sign-in first runs an OAuth check through the social SDK, then reads
 * the account's profile in onComplete and passes a ThirdUser to loginByThird. Successful sign-ins
 * go through leave(), while an unbound third-party account is sent to ThridSetInfoActivity
 * instead. A progress circle is shown before each asynchronous step and dismissed by the success,
 * failure, error and cancel callbacks.
 */
package com.belmemex.mountaineerin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnelin.common.utils.Md5Utils;
import com.alnelin.common.utils.Response;
import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.beans.Sex;
import com.belmemex.mountaineerin.beans.ThirdUser;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.managements.UserManager;
import com.belmemex.mountaineerin.request.CodeTable;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

/**
 * Signs in: with phone and password, or through QQ or Weibo (a first third-party sign-in completes
 * its profile first). Then it goes back to the screen that asked (hold here) or opens the main
 * screen.
 */
public class LoginActivity extends MountTitleActivity implements UserManager.UserLoginStateChangedListener,
        SocializeListeners.UMAuthListener {

    private EditText etPhone;
    private EditText etPassword;
    /**
     * Set in onViewInitialized; the QQ and Weibo clicks and the profile fetch all depend on it.
     */
    private UMSocialService mUMController;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.login);
        etPhone = (EditText) findViewById(R.id.et_activity_login_phone);
        etPassword = (EditText) findViewById(R.id.et_activity_login_password);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_activity_login_login:
                        onLoginClicked();
                        break;
                    case R.id.tv_activity_login_register:
                        launchActivity(RegisterWithInformationActivity.class, null, false);
                        break;
                    case R.id.tv_activity_login_forgot_password:
                        launchActivity(ForgotPasswordWithAuthActivity.class, null, false);
                        break;
                    case R.id.tv_activity_login_qq:
                        showProgressCircle(R.string.weakup_qq_please_wait_moment);
                        // Passes this activity as the auth listener, so the outcome arrives in
                        // onComplete, onError or onCancel.
                        mUMController.doOauthVerify(mActivity, SHARE_MEDIA.QQ, LoginActivity.this);
                        break;
                    case R.id.tv_activity_login_sina:
                        showProgressCircle(R.string.weakup_sina_please_wait_moment);
                        mUMController.doOauthVerify(mActivity, SHARE_MEDIA.SINA, LoginActivity.this);
                        break;
                }
            }
        };
        // Every id in this list must exist in the layout, because the found view is used without a
        // null check.
        for (int id : new int[]{R.id.tv_activity_login_login, R.id.tv_activity_login_register, R.id.tv_activity_login_forgot_password,
                R.id.tv_activity_login_qq, R.id.tv_activity_login_sina}) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    @Override
    protected void onViewInitialized() {
        mUMController = UMServiceFactory.getUMSocialService("com.umeng.login");
        new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new SinaSsoHandler().addToSocialSDK();
        // The matching removal is in onDestroy, so the listener is held only while this activity
        // lives.
        UserManager.getInstance().addUserLoginStateChangedListener(this);
    }

    private void onLoginClicked() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The trimmed phone must be exactly 11 digits and the password non-empty, so "12345" or an
        // entry with letters is rejected before any request. The password is not trimmed, so
        // spaces count as characters.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone) || TextUtils.isEmpty(password)) {
            showToast(R.string.please_enter_corrected_username_and_password);
            return;
        }
        User user = new User();
        // Eleven digits always fit in a long, so this parse cannot overflow after the check above.
        user.setPhone(Long.parseLong(phone));
        user.setPassword(password);
        // Both the plain password and its MD5 digest go into the request user.
        user.setMd5Password(Md5Utils.getMD5Str(password));
        showProgressCircle(R.string.signing);
        // The result is asynchronous and arrives in onUserLoginSuccessful or onUserLoginFailure.
        UserManager.getInstance().login(user);
    }

    /**
     * Back where the user was, or on to the main screen.
     */
    private void leave() {
        // isHoldHere comes from the base activity; when it is true this screen only finishes,
        // returning to whichever screen opened it.
        if (!isHoldHere()) {
            launchActivity(MainActivity.class, null, true);
        }
        finish();
    }

    @Override
    public void onUserLoginSuccessful(User user) {
        dismissProgressCircle();
        showToast(R.string.about_login_success);
        leave();
    }

    @Override
    public boolean onUserLoginFailure(User user, Response response) {
        dismissProgressCircle();
        showToast(CodeTable.getInstance().getCodeDescription(response));
        return false;
    }

    @Override
    public void onThirdUserLoginSuccessful(ThirdUser user) {
        dismissProgressCircle();
        // A bound third-party account is signed in fully; an unbound one needs its profile
        // completed first.
        if (user.isIsbinding()) {
            showToast(R.string.about_login_success);
            leave();
        } else {
            Intent intent = new Intent(this, ThridSetInfoActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("type", user.getType());
            intent.putExtra("openId", user.getOpenId());
            startActivity(intent);
            // Finishing here keeps the login screen out of the back stack behind the profile form.
            finish();
        }
    }

    @Override
    public void onThirdUserLoginFailure(ThirdUser thirdUser, int errorCode) {
        dismissProgressCircle();
        showToast(CodeTable.getInstance().getCodeDescription(errorCode));
    }

    @Override
    public void onUserLoginStart(User user) {
    }

    @Override
    public void onUserLogoutFromLocal(String token) {
    }

    @Override
    public void onUserLogoutFailureFromLocal(String token, int errorCode) {
    }

    @Override
    public void onUserLogoutFromService(String token) {
    }

    @Override
    public void onUserLogoutFailureFromService(String token, int errorCode) {
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    /**
     * The platform authorised the account: its profile is read, then the account signs in.
     */
    @Override
    public void onComplete(final Bundle value, final SHARE_MEDIA platform) {
        mUMController.getUserInfo(this, new SocializeListeners.FetchUserListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeUser socializeUser) {
                SnsAccount account = null;
                // The user info may be null or carry no accounts; both cases end in the failure
                // toast below.
                if (socializeUser != null && socializeUser.mAccounts != null) {
                    for (SnsAccount each : socializeUser.mAccounts) {
                        // Matches on the platform's string form; if several accounts match, the
                        // last one wins.
                        if (platform.toString().equals(each.getPlatform())) {
                            account = each;
                        }
                    }
                }
                if (account == null) {
                    dismissProgressCircle();
                    showToast(R.string.can_not_call_platform);
                    return;
                }
                // The auth bundle names the account id "uid" for Weibo and "openid" for QQ.
                String openId = value.getString(platform == SHARE_MEDIA.SINA ? "uid" : "openid");
                // Any gender value other than female maps to man.
                Sex sex = account.getGender() == com.umeng.socialize.bean.Gender.FEMALE ? Sex.woman : Sex.man;
                showProgressCircle(R.string.signing);
                // The type field is "0" for QQ and "1" for every other platform, here Weibo.
                UserManager.getInstance().loginByThird(new ThirdUser(account.getUserName(), account.getAccountIconUrl(),
                        String.valueOf(sex.getValue()), openId, platform == SHARE_MEDIA.QQ ? "0" : "1"));
            }
        });
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        dismissProgressCircle();
        showToast(R.string.can_not_call_platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // A cancelled authorisation only removes the progress circle, with no message.
        dismissProgressCircle();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops login results reaching this activity once it
        // is gone.
        UserManager.getInstance().removeUserLoginStateChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {
    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {
    }
}
