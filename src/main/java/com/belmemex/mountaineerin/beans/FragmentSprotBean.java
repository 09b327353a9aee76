/*
 * Holds three totals: float resultTime, float AllDistance and int sportCount, filled by the
 * constructor or setters.
 */
package com.belmemex.mountaineerin.beans;

public class FragmentSprotBean {
    private float resultTime;
    /**
     * The field starts with a capital A while its parameters use allDistance, so the constructor
     * and setter assign it without this.
     */
    private float AllDistance;
    private int sportCount;

    public FragmentSprotBean() {
    }

    public FragmentSprotBean(float resultTime, float allDistance, int sportCount) {
        this.resultTime = resultTime;
        AllDistance = allDistance;
        this.sportCount = sportCount;
    }

    public float getResultTime() {
        return resultTime;
    }

    public void setResultTime(float resultTime) {
        this.resultTime = resultTime;
    }

    public float getAllDistance() {
        return AllDistance;
    }

    public void setAllDistance(float allDistance) {
        AllDistance = allDistance;
    }

    public int getSportCount() {
        return sportCount;
    }

    public void setSportCount(int sportCount) {
        this.sportCount = sportCount;
    }

    @Override
    public String toString() {
        // Numbers print bare, floats with a decimal point, e.g. 0.0 for an unset resultTime.
        return "FragmentSprotBean = { resultTime = " + resultTime + ",AllDistance = " +
                AllDistance + ",sportCount = " + sportCount + "}";
    }
}
