package com.belmemex.mountaineerin.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user signed in through QQ, Weibo or WeChat: the platform's profile, the account's open id and
 * type ("0" QQ, "1" Weibo, "2" WeChat), and the server's answer (token, whether a profile is bound).
 */
public class ThirdUser implements Parcelable {

    private final String nickName;
    private final String headerUrl;
    private final String sex;
    private final String openId;
    private final String type;
    private boolean isbinding;
    private String token;

    public ThirdUser(String nickName, String headerUrl, String sex, String openId, String type) {
        this.nickName = nickName;
        this.headerUrl = headerUrl;
        this.sex = sex;
        this.openId = openId;
        this.type = type;
    }

    protected ThirdUser(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        isbinding = in.readByte() != 0;
        token = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * @return whether the account already has its profile on the server
     */
    public boolean isIsbinding() {
        return isbinding;
    }

    public void setIsbinding(boolean isbinding) {
        this.isbinding = isbinding;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(headerUrl);
        dest.writeString(sex);
        dest.writeString(openId);
        dest.writeString(type);
        dest.writeByte((byte) (isbinding ? 1 : 0));
        dest.writeString(token);
    }

    public static final Creator<ThirdUser> CREATOR = new Creator<ThirdUser>() {
        @Override
        public ThirdUser createFromParcel(Parcel in) {
            return new ThirdUser(in);
        }

        @Override
        public ThirdUser[] newArray(int size) {
            return new ThirdUser[size];
        }
    };
}
