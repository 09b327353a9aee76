/*
 * Carries one track summary (resting, sport and recovery heart rates, distance, time, height,
 * start time, calorie and a description) and lets it pass between Android components as a
 * Parcelable. Fields are filled either by the setters or by the full constructor. writeToParcel
 * and the Parcel constructor flatten and rebuild them in one fixed order, and CREATOR is how the
 * platform reaches that constructor.
 */
package com.belmemex.mountaineerin.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerTrackData implements Parcelable{


    /**
     * 静息心率
     */
    private int quietheart;
    /**
     * 行程距离
     */
    private float distance;
    /**
     * 运动时间
     */
    private float time;
    /**
     * 运动心率
     */
    private int sportheart;
    /**
     * 描述
     */
    private String desc;
    /**
     * 高度
     */
    private float height;
    /**
     * 运动开始时间
     */
    private int starttime;
    /**
     * 恢复心率
     */
    private int recoverheart;
    /**
     * 消耗热量
     */
    private float calorie;

    /**
     * Leaves every number at zero and desc null until the setters run.
     */
    public ServerTrackData(){}

    /**
     * Takes time and calorie as int, and Java widens them to the float fields, so a time of 3600
     * is stored as 3600.0.
     */
    public ServerTrackData(int quietheart, float distance, int time, int sportheart, String desc, float height, int starttime, int recoverheart, int calorie) {
        this.quietheart = quietheart;
        this.distance = distance;
        this.time = time;
        this.sportheart = sportheart;
        this.desc = desc;
        this.height = height;
        this.starttime = starttime;
        this.recoverheart = recoverheart;
        this.calorie = calorie;
    }

    public int getQuietheart() {
        return quietheart;
    }

    public void setQuietheart(int quietheart) {
        this.quietheart = quietheart;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getSportheart() {
        return sportheart;
    }

    public void setSportheart(int sportheart) {
        this.sportheart = sportheart;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getRecoverheart() {
        return recoverheart;
    }

    public void setRecoverheart(int recoverheart) {
        this.recoverheart = recoverheart;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    @Override
    public String toString() {
        return "ServerTrackData = {" +
                " quietheart = " + quietheart +
                "," + "distance = " + distance +
                "," + "time = " + time +
                "," + "sportheart = " + sportheart +
                "," + "desc = " + desc +
                "," + "height = " + height +
                "," + "starttime = " + starttime +
                "," + "recoverheart = " + recoverheart +
                "," + "calorie = " + calorie + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order quietheart, time, distance, starttime, height, desc, sportheart,
     * recoverheart, calorie, which is not the declaration order. The Parcel constructor reads them
     * back by position, so adding or moving a field here needs the same change there, or later
     * values are read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.quietheart);
        dest.writeFloat(this.time);
        dest.writeFloat(this.distance);
        dest.writeInt(this.starttime);
        dest.writeFloat(this.height);
        dest.writeString(this.desc);
        dest.writeInt(this.sportheart);
        dest.writeInt(this.recoverheart);
        dest.writeFloat(this.calorie);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A Parcel carries no field names, so matching
     * order is the only thing that maps each value back to its field.
     */
    protected ServerTrackData(Parcel in) {
        this.quietheart = in.readInt();
        this.time = in.readFloat();
        this.distance = in.readFloat();
        this.starttime = in.readInt();
        this.height = in.readFloat();
        this.desc = in.readString();
        this.sportheart = in.readInt();
        this.recoverheart = in.readInt();
        this.calorie = in.readFloat();
    }

    /**
     * The Parcelable contract rebuilds instances through this static CREATOR. createFromParcel
     * hands the parcel to the protected constructor, and newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<ServerTrackData> CREATOR = new Parcelable.Creator<ServerTrackData>() {
        @Override
        public ServerTrackData createFromParcel(Parcel source) {
            return new ServerTrackData(source);
        }

        @Override
        public ServerTrackData[] newArray(int size) {
            return new ServerTrackData[size];
        }
    };
}
