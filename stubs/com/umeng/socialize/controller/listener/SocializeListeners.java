/*
 * Plain stand-in for Umeng social sign-in and share (com.umeng.socialize), a sign-in service that is
 * not rebuilt here: QQ and Sina sign-in report an authorised account derived from the platform, and
 * a share reports done.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SocializeUser;
import com.umeng.socialize.exception.SocializeException;

/**
 * The callbacks of sign-in, user info and share.
 */
public class SocializeListeners {

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        /**
         * @param value the account's id: "openid" for QQ, "uid" for Sina
         */
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface FetchUserListener {
        void onStart();

        void onComplete(int status, SocializeUser user);
    }

    public interface SnsPostListener {
        void onStart();

        /**
         * @param eCode 200 when shared
         */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
