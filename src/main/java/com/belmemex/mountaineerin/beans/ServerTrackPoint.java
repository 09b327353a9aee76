/*
 * Holds one point of a recorded route: time added, cumulative distance, height, coordinates,
 * sequence number, route and walk-log ids, calorie and a disabled flag. It has no persistence or
 * parceling of its own. Its one behavior beyond accessors is compareTo, which makes sorting a list
 * of points put the highest sequence number first.
 */
package com.belmemex.mountaineerin.beans;

public class ServerTrackPoint implements Comparable<ServerTrackPoint> {
    /**
     * 点发送的时间
     */
    private int addtime;
    /**
     * 点行走的累计长度
     */
    private float distance;
    /**
     * 高度
     */
    private float height;
    /**
     * 用户的IP
     */
    private String addip;
    /**
     * 是否可用
     */
    private int isdisabled;
    /**
     * 这个点所在行走流水id
     * 唯一id
     */
    private String mountLogId;
    /**
     * 经度
     */
    private double lng;
    /**
     * 点序号
     */
    private int number;
    /**
     * 所在线路的id
     */
    private String mountId;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 消耗的卡路里
     */
    private float calorie;

    public ServerTrackPoint(){}

    /**
     * The int distance and calorie and the float lng and lat are widened to the float and double
     * fields. A float keeps only about seven significant decimal digits, so fine digits of a
     * coordinate passed here are rounded before widening.
     */
    public ServerTrackPoint(int addtime, int distance, float  height, String addip, int isdisabled,  String mountLogId, float  lng, int number, String mountId, float  lat, int calorie) {
        this.addtime = addtime;
        this.distance = distance;
        this.height = height;
        this.addip = addip;
        this.isdisabled = isdisabled;
        this.mountLogId = mountLogId;
        this.lng = lng;
        this.number = number;
        this.mountId = mountId;
        this.lat = lat;
        this.calorie = calorie;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    /**
     * Returns the float field as a double, while setDistance accepts only an int, so whole values
     * go in and a double comes out.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getAddip() {
        return addip;
    }

    public void setAddip(String addip) {
        this.addip = addip;
    }

    public int getIsdisabled() {
        return isdisabled;
    }

    public void setIsdisabled(int isdisabled) {
        this.isdisabled = isdisabled;
    }

    public String getMountLogId() {
        return mountLogId;
    }

    public void setMountLogId(String mountLogId) {
        this.mountLogId = mountLogId;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Accepts a float although the field and getLng are double, so a value set here has float
     * precision; setLat, by contrast, takes a double.
     */
    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getMountId() {
        return mountId;
    }

    public void setMountId(String mountId) {
        this.mountId = mountId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    @Override
    public String toString() {
        return "ServerTrackPoint = {" +
                " addtime = " + addtime +
                "," + "distance = " + distance +
                "," + "height = " + height +
                "," + "addip = " + addip +
                "," + "isdisabled = " + isdisabled +
                "," + "mountLogId = " + mountLogId +
                "," + "lng = " + lng +
                "," + "number = " + number +
                "," + "mountId = " + mountId +
                "," + "lat = " + lat +
                "," + "calorie = " + calorie + '}';
    }

    /**
     * 按点序号倒序排列
     */
    @Override
    public int compareTo(ServerTrackPoint another) {
        // Subtracts this number from the other's. For this=3 and another=5 the result is 2, which
        // is positive, so 3 sorts after 5 and a sort yields 5, 4, 3; equal numbers give 0.
        return another.getNumber() - getNumber();
    }
}
