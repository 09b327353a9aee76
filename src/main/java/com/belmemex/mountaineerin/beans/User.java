/*
 * Holds the signed-in account's profile, session token and sport totals as one row of tab_user,
 * with its preferences linked as a one-to-one record. The STATE_ constants describe whether the
 * session is live or was ended on the device or by the server. clone gives an independent copy:
 * plain fields are copied as they are, while the preferences, the only mutable object it holds,
 * are rebuilt through a Parcel so edits to the copy's preferences leave the original alone.
 */
package com.belmemex.mountaineerin.beans;

import android.os.Parcel;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

/**
 * The signed-in user: read from the login answer (by field name) and kept in {@code user_db} with
 * the user's preferences.
 */
@Table("tab_user")
public class User implements Cloneable {

    /**
     * A new User holds state 0, which matches none of these three values until setState is called.
     */
    public static final int STATE_LOGIN = 1;
    public static final int STATE_LOGOUT_FROM_CLIENT = 2;
    public static final int STATE_LOGOUT_FROM_SERVICE = 3;

    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    @Column("state")
    private int state;
    @Column("token")
    private String token;
    @Column("uid")
    private String uid;
    /**
     * Kept as a number, so it carries digits only.
     */
    @Column("phone")
    private long phone;
    @Column("password")
    private String password;
    /**
     * Stored beside password in its own column; the two setters are independent, so setting one
     * leaves the other unchanged.
     */
    @Column("md5_password")
    private String md5Password;
    @Column("age")
    private int age;
    @Column("sex")
    private int sex;
    /**
     * 生日,秒
     */
    @Column("birthday")
    private long birthday;
    @Column("headaddress")
    private String headaddress;
    @Column("headimg")
    private String headimg;
    @Column("nickname")
    private String nickname;
    @Column("is_true")
    private boolean isTrue;
    @Column("weight")
    private float weight;
    @Column("height")
    private float height;
    @Column("information")
    private String information;
    /**
     * 总距离,米
     */
    @Column("all_distance")
    private float allDistance;
    @Column("result_time")
    private float resultTime;
    @Column("sport_count")
    private int sportCount;
    /**
     * Starts as a default preferences object so a new User always has one; clone calls
     * writeToParcel on it, so it must not be null when cloning.
     */
    @Column("preference")
    @Mapping(Relation.OneToOne)
    private UserPreferences preference = new UserPreferences();

    /**
     * @return a copy with its own copy of the preferences
     */
    @Override
    public User clone() {
        try {
            // Object.clone copies fields shallowly, so at this point the copy still shares the
            // original's preferences object.
            User user = (User) super.clone();
            Parcel parcel = Parcel.obtain();
            preference.writeToParcel(parcel, 0);
            // Rewinds the parcel so the read below starts at the data just written rather than
            // past its end.
            parcel.setDataPosition(0);
            // Reads the written state back into a new preferences instance owned by the copy.
            user.preference = UserPreferences.CREATOR.createFromParcel(parcel);
            // Returns the parcel to the system pool once the copy has been read from it.
            parcel.recycle();
            return user;
        } catch (CloneNotSupportedException e) {
            // Cannot happen as User implements Cloneable; wrapped unchecked so clone declares no
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMd5Password() {
        return md5Password;
    }

    public void setMd5Password(String md5Password) {
        this.md5Password = md5Password;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getHeadaddress() {
        return headaddress;
    }

    public void setHeadaddress(String headaddress) {
        this.headaddress = headaddress;
    }

    public String get_Headimg() {
        return headimg;
    }

    public void set_Headimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setIsTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setUserInformation(String information) {
        this.information = information;
    }

    /**
     * Metres, as noted on the field, so 1500 means 1.5 km.
     */
    public float getAllDistance() {
        return allDistance;
    }

    public void setAllDistance(float allDistance) {
        this.allDistance = allDistance;
    }

    public float getResultTime() {
        return resultTime;
    }

    public void setResultTime(float resultTime) {
        this.resultTime = resultTime;
    }

    public int getSportCount() {
        return sportCount;
    }

    public void setSportCount(int sportCount) {
        this.sportCount = sportCount;
    }

    public UserPreferences getPreference() {
        return preference;
    }
}
