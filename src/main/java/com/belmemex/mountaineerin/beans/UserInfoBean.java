/*
 * Carries the server's copy of the profile, with text for height, weight and sex where User keeps
 * numbers.
 */
package com.belmemex.mountaineerin.beans;

/**
 * The user's profile as the server keeps it.
 */
public class UserInfoBean {

    /**
     * Default to empty text, so a bean whose fields are never filled returns "" for these two.
     */
    private String headimg = "";
    private String bgimg = "";
    /**
     * No default here: nickname, height, weight and sex stay null unless filled, so check before
     * parsing height or weight as numbers.
     */
    private String nickname;
    private String height;
    private String weight;
    /**
     * 生日,秒
     */
    private long birthday;
    /**
     * "0" unknown, "1" man, "2" woman
     */
    private String sex;
    private String information = "";

    public String getHeadimg() {
        return headimg;
    }

    public String getBgimg() {
        return bgimg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getInfomation() {
        return information;
    }
}
