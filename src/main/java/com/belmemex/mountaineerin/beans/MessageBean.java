/*
 * Carries one message: int flags ischeck and isdisabled, string ids uid, mountId and heartDescId,
 * an int time, the pushmessage text and an int type. MessageAdapter reads type, time and
 * pushmessage: type 1 picks its heart-rate label, and time is multiplied by 1000 after widening to
 * long.
 */
package com.belmemex.mountaineerin.beans;

public class MessageBean {

    private int ischeck;
    private String uid;
    private String mountId;
    private String heartDescId;
    private int isdisabled;
    /**
     * An int, so values stop at 2,147,483,647; the adapter widens it to long before scaling to
     * milliseconds.
     */
    private int time;
    private String pushmessage;
    private int type;

    /**
     * Leaves the ints 0 and the strings null.
     */
    public MessageBean() {
    }

    /**
     * Argument order is ischeck, uid, mountId, heartDescId, isdisabled, time, pushmessage, type;
     * the four ints and the four strings can each be swapped silently.
     */
    public MessageBean(int ischeck, String uid, String mountId, String heartDescId, int isdisabled, int time, String pushmessage, int type) {
        this.ischeck = ischeck;
        this.uid = uid;
        this.mountId = mountId;
        this.heartDescId = heartDescId;
        this.isdisabled = isdisabled;
        this.time = time;
        this.pushmessage = pushmessage;
        this.type = type;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMountId() {
        return mountId;
    }

    public void setMountId(String mountId) {
        this.mountId = mountId;
    }

    public String getHeartDescId() {
        return heartDescId;
    }

    public void setHeartDescId(String heartDescId) {
        this.heartDescId = heartDescId;
    }

    public int getIsdisabled() {
        return isdisabled;
    }

    public void setIsdisabled(int isdisabled) {
        this.isdisabled = isdisabled;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPushmessage() {
        return pushmessage;
    }

    public void setPushmessage(String pushmessage) {
        this.pushmessage = pushmessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints all eight fields, strings unquoted.
        return "MessageBean = { ischeck = " + ischeck +
                ",uid = " + uid + ",mountId = " + mountId +
                ",heartDescId = " + heartDescId + ",isdisabled = " +
                isdisabled + ",time = " + time + ",pushmessage = " +
                pushmessage + ",type = " + type + "}";
    }
}
