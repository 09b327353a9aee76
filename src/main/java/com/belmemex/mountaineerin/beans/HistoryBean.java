/*
 * Carries one history entry: calorie, time and count as strings, a long startTime, a double
 * distance, mount_id, sportitemId and a local track id. The @JSON annotation ties mount_id to the
 * key mountId; the rest is plain accessors and a toString.
 */
package com.belmemex.mountaineerin.beans;

import com.alnelin.jsonparser.annotations.JSON;

public class HistoryBean {

    private String calorie;
    private String time;
    private long startTime;
    private double distance;
    private String count;
    /**
     * The JSON key mountId differs from the field name, so renaming the field keeps the mapping
     * while changing the key breaks it.
     */
    @JSON("mountId")
    private String mount_id;
    private String sportitemId;
    /**
     * The field is spelled loclTrackId but its accessors are getLocalTrackId and setLocalTrackId;
     * the constructor never sets it, so it stays 0 until the setter runs.
     */
    private long loclTrackId;


    public HistoryBean() {
    }

    /**
     * Takes seven values in field order, without loclTrackId.
     */
    public HistoryBean(String calorie, String time, long startTime, double distance, String count, String mount_id, String sportitemId) {
        this.calorie = calorie;
        this.time = time;
        this.startTime = startTime;
        this.distance = distance;
        this.count = count;
        this.mount_id = mount_id;
        this.sportitemId = sportitemId;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMount_id() {
        return mount_id;
    }

    public void setMount_id(String mount_id) {
        this.mount_id = mount_id;
    }

    public long getLocalTrackId() {
        return loclTrackId;
    }

    public void setLocalTrackId(long localTrackId) {
        this.loclTrackId = localTrackId;
    }

    public String getSportitemId() {
        return sportitemId;
    }

    public void setSportitemId(String sportitemId) {
        this.sportitemId = sportitemId;
    }

    @Override
    public String toString() {
        // Omits loclTrackId, so two entries differing only there print the same.
        return "HistoryBean{" +
                "calorie='" + calorie + '\'' +
                ", time='" + time + '\'' +
                ", startTime=" + startTime +
                ", distance=" + distance +
                ", count='" + count + '\'' +
                ", mount_id='" + mount_id + '\'' +
                ", sportitemId='" + sportitemId + '\'' +
                '}';
    }
}
