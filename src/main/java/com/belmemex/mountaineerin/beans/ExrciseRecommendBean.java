/*
 * Carries one exercise entry: strings sportperiod, name and sportforce, and ints sporttime, time
 * and type. The fields are public and also have getters and setters, so callers may use either
 * path and a rename must cover both.
 */
package com.belmemex.mountaineerin.beans;

public class ExrciseRecommendBean {

    /**
     * Leaves the ints 0 and the strings null.
     */
    public ExrciseRecommendBean() {
    }

    public String sportperiod;
    public int sporttime;
    public String name;
    public int time;
    public int type;
    public String sportforce;


    /**
     * Arguments follow sportperiod, sporttime, name, time, type, sportforce; the three ints can be
     * swapped without a compile error.
     */
    public ExrciseRecommendBean(String sportperiod, int sporttime, String name, int time, int type, String sportforce) {
        this.sportperiod = sportperiod;
        this.sporttime = sporttime;
        this.name = name;
        this.time = time;
        this.type = type;
        this.sportforce = sportforce;
    }

    public String getSportperiod() {
        return sportperiod;
    }

    public void setSportperiod(String sportperiod) {
        this.sportperiod = sportperiod;
    }

    public int getSporttime() {
        return sporttime;
    }

    public void setSporttime(int sporttime) {
        this.sporttime = sporttime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSportforce() {
        return sportforce;
    }

    public void setSportforce(String sportforce) {
        this.sportforce = sportforce;
    }

    @Override
    public String toString() {
        // Strings print unquoted, so a null and the literal text null look alike.
        return "ExrciseRecommendBean = { sportperiod = " + sportperiod + ",sporttime = "
                + sporttime + ",name = " + name + ",time = " + time
                + ",type = " + type + ",sportforce = " + sportforce + "}";
    }
}
