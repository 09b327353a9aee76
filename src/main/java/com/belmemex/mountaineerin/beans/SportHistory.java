/*
 * Holds one past sport record. It keeps an int id and a long start time, and stores the calorie,
 * duration, sport item, distance and route id as strings, set only through the constructor and
 * plain setters.
 */
package com.belmemex.mountaineerin.beans;

public class SportHistory {


    /**
     * Plain int with no annotation or generation here; whatever value the constructor or setId
     * receives is kept.
     */
    private int id;
    /**
     * 消耗卡路里
     */
    private String calorie;

    /**
     * 用时
     */
    private String time;

    /**
     * 运动开始时间(也可以说是登山路线开始时间
     */
    private long startTime;

    /**
     * 运动项目
     */
    private String sportitemId;

    /**
     * 距离
     */
    private String distance;

    /**
     * 路线id
     */
    private String mount_id;

    public SportHistory() {
    }

    /**
     * Assigns all seven fields in the order given, with no parsing or checks, so numeric strings
     * such as a distance stay exactly as passed.
     */
    public SportHistory(int id, String calorie, String time, long startTime, String sportitemId, String distance, String mount_id) {
        this.id = id;
        this.calorie = calorie;
        this.time = time;
        this.startTime = startTime;
        this.sportitemId = sportitemId;
        this.distance = distance;
        this.mount_id = mount_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSportitemId() {
        return sportitemId;
    }

    public void setSportitemId(String sportitemId) {
        this.sportitemId = sportitemId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMount_id() {
        return mount_id;
    }

    public void setMount_id(String mount_id) {
        this.mount_id = mount_id;
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes and leaves id and startTime bare, so a null
        // string shows as 'null' inside quotes.
        return "SportHistory{" +
                "id=" + id +
                ", calorie='" + calorie + '\'' +
                ", time='" + time + '\'' +
                ", startTime=" + startTime +
                ", sportitemId='" + sportitemId + '\'' +
                ", distance='" + distance + '\'' +
                ", mount_id='" + mount_id + '\'' +
                '}';
    }
}
