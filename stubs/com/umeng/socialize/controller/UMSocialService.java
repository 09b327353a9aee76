/*
 * Plain stand-in for Umeng social sign-in and share (com.umeng.socialize), a sign-in service that is
 * not rebuilt here: QQ and Sina sign-in report an authorised account derived from the platform, and
 * a share reports done.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsAccount;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;

/**
 * Sign-in, user info and share. Sign-in on a platform authorises the account "standin-" + the
 * platform (its id is the same on every sign-in); callbacks come on the main thread.
 */
public class UMSocialService {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SocializeConfig mConfig = SocializeConfig.getSocializeConfig();
    private SHARE_MEDIA mSignedIn;
    private BaseShareContent mShareMedia;

    public void setConfig(SocializeConfig config) {
        mConfig = config;
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        mShareMedia = shareMedia;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        mSignedIn = platform;
        final Bundle value = new Bundle();
        value.putString(platform == SHARE_MEDIA.SINA ? "uid" : "openid", "standin-" + platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(value, platform);
            }
        });
    }

    public void getUserInfo(Context context, final SocializeListeners.FetchUserListener listener) {
        listener.onStart();
        final SocializeUser user = new SocializeUser();
        user.mAccounts = new ArrayList<>();
        if (mSignedIn != null) {
            user.mAccounts.add(new SnsAccount(mSignedIn.toString(), mSignedIn + " user", Gender.MALE, ""));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(200, user);
            }
        });
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 200, new SocializeEntity());
            }
        });
    }
}
