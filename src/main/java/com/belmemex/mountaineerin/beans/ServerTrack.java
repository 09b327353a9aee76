/*
 * Holds a track as exchanged in JSON: the points from the array mountLog, total distance, minimum
 * and maximum height, and two int values starttime and tTrackime. Points arrive only through
 * parsing or setPoints, since the constructor takes just the five scalars.
 */
package com.belmemex.mountaineerin.beans;

import com.alnelin.jsonparser.annotations.JSONArray;

import java.util.List;

public class ServerTrack {

    /**
     * Stays null after either constructor until assigned.
     */
    @JSONArray("mountLog")
    private List<ServerTrackPoint> points;

    private float distance;
    private float minHeight;
    /**
     * starttime and tTrackime are ints, unlike the long times in HistoryBean and HeartRate.
     */
    private int starttime;
    private int tTrackime;
    /**
     * Capitalised field name; its setter takes maxHeight and assigns through this.
     */
    private float MaxHeight;

    public ServerTrack() {
    }

    public ServerTrack(float distance, float minHeight, int starttime, int tTrackime, float MaxHeight) {
        this.distance = distance;
        this.minHeight = minHeight;
        this.starttime = starttime;
        this.tTrackime = tTrackime;
        this.MaxHeight = MaxHeight;
    }

    public List<ServerTrackPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ServerTrackPoint> points) {
        this.points = points;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getTTrackime() {
        return tTrackime;
    }

    public void setTTrackime(int tTrackime) {
        this.tTrackime = tTrackime;
    }

    public float getMaxHeight() {
        return MaxHeight;
    }

    public void setMaxHeight(float maxHeight) {
        this.MaxHeight = maxHeight;
    }

    @Override
    public String toString() {
        // Leaves out points, so a track prints the same whatever its point list holds.
        return "ServerTrack = { distance = " + distance + ",minHeight = " +
                minHeight + ",starttime = " + starttime + ",tTrackime = "
                + tTrackime + ",MaxHeight = " + MaxHeight + "}";
    }
}
