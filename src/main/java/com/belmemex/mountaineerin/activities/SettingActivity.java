/*
 * Settings screen whose rows open the about, feedback, notification-management and change-password
 * screens, open an app market, or switch account. Switching account shows a progress circle,
 * subscribes this activity to UserManager login-state events, and asks UserManager to log out.
 * Whether the local logout succeeds or fails, the activity clears the progress and opens the login
 * screen. Any other listener callback does nothing, and the listener is removed in onDestroy.
 */
package com.belmemex.mountaineerin.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmemex.mountaineerin.R;
import com.belmemex.mountaineerin.activities.base.MountTitleActivity;
import com.belmemex.mountaineerin.beans.ThirdUser;
import com.belmemex.mountaineerin.beans.User;
import com.belmemex.mountaineerin.managements.UserManager;
import com.alnelin.common.utils.CommonUtils;
import com.alnelin.common.utils.Response;

/**
 * 设置
 */
public class SettingActivity extends MountTitleActivity implements UserManager.UserLoginStateChangedListener {
    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.setting);
        // Binding happens after the title is set; the binder attaches the six row click listeners.
        ButterKnife.bind(this);
    }

    @Override
    protected void onViewInitialized() {

    }

    @Override
    public void restoreInstanceOnCreateBefore(@NonNull Bundle savedInstance) {

    }

    @Override
    public void restoreInstanceOnCreateAfter(@NonNull Bundle savedInstance) {

    }

    /**
     * 关于我们
     */
    @OnClick(R.id.tv_activity_setting_about_us)
    public void onAboutUsClicked() {
        launchActivity(AboutUsActivity.class);
    }

    /**
     *  意见反馈
     */
    @OnClick(R.id.tv_activity_setting_feedback)
    public void onFeedbackClicked() {
        launchActivity(FeedbackActivity.class);
    }

    /**
     * 通知管理
     */
    @OnClick(R.id.ll_activity_setting_notification_management)
    public void onNotificationManagementClicked() {
        launchActivity(NotificationManagementActivity.class);
    }

    /**
     * 给我糖
     */
    @OnClick(R.id.tv_activity_setting_give_me_sugar)
    public void onGiveMeSugarClicked() {
        // giveMeSugar returns a failure instead of throwing it; a non-null result means no app
        // market could be opened.
        Exception e = CommonUtils.giveMeSugar(this);
        if (e != null) {
            showToast(R.string.not_found_app_market);
        }
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.tv_activity_setting_modify_password)
    public void onModifyPasswordClicked() {
        launchActivity(ModifyPasswordActivity.class);
    }

    @Override
    public void onUserLoginStart(User user) {

    }

    @Override
    public boolean onUserLoginFailure(User user, Response errorCode) {
        // Login events are not handled here; this screen only listens around logout.
        return false;
    }

    @Override
    public void onUserLoginSuccessful(User user) {

    }

    @Override
    public void onUserLogoutFromLocal(String token) {
        // The progress circle shown in OnClicked is closed before moving to the login screen.
        dismissProgressCircle();
        launchLoginActivity(true);
    }

    @Override
    public void onUserLogoutFailureFromLocal(String token, int errorCode) {
        // A failed local logout takes the same path as a successful one, so the user always
        // reaches the login screen.
        dismissProgressCircle();
        launchLoginActivity(true);
    }

    @Override
    public void onUserLogoutFromService(String token) {

    }

    @Override
    public void onUserLogoutFailureFromService(String token, int errorCode) {

    }

    @Override
    public void onThirdUserLoginFailure(ThirdUser thirdUser, int errorCode) {

    }

    @Override
    public void onThirdUserLoginSuccessful(ThirdUser user) {

    }


    /**
     * 更换账号
     */
    @OnClick(R.id.tv_activity_seting_change_account)
    void OnClicked() {
        showProgressCircle(R.string.sign_out_wait_moment);
        // The listener is added only when logout starts, so earlier login-state events are never
        // received here.
        UserManager.getInstance().addUserLoginStateChangedListener(this);  //对登录事件的监听
        UserManager.getInstance().logout();
    }

    @Override
    protected void onDestroy() {
        // The session outlives this screen, so the screen stops listening to it when it goes.
        UserManager.getInstance().removeUserLoginStateChangedListener(this);
        super.onDestroy();
    }
}
