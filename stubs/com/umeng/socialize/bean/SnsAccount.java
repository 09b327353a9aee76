/*
 * Plain stand-in for Umeng social sign-in and share (com.umeng.socialize), a sign-in service that is
 * not rebuilt here: QQ and Sina sign-in report an authorised account derived from the platform, and
 * a share reports done.
 */
package com.umeng.socialize.bean;

/**
 * An account on a platform.
 */
public class SnsAccount {

    private final String platform;
    private final String userName;
    private final Gender gender;
    private final String accountIconUrl;

    public SnsAccount(String platform, String userName, Gender gender, String accountIconUrl) {
        this.platform = platform;
        this.userName = userName;
        this.gender = gender;
        this.accountIconUrl = accountIconUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserName() {
        return userName;
    }

    public Gender getGender() {
        return gender;
    }

    public String getAccountIconUrl() {
        return accountIconUrl;
    }
}
