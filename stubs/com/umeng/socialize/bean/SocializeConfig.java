/*
 * Plain stand-in for Umeng social sign-in and share (com.umeng.socialize), a sign-in service that is
 * not rebuilt here: QQ and Sina sign-in report an authorised account derived from the platform, and
 * a share reports done.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * The platforms and sign-in handlers a service uses.
 */
public class SocializeConfig {

    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMSsoHandler ssoHandler;

    public static SocializeConfig getSocializeConfig() {
        return new SocializeConfig();
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public void setSsoHandler(UMSsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }
}
