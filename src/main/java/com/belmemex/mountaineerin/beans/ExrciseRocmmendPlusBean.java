/*
 * Holds one long timeone and three parallel groups of four strings, each group made of a name,
 * sportforce, sporttime and sportperiod with the suffix one, two or three. It is a flat,
 * fixed-size record: a fourth group would need new fields, accessors, constructor parameters and
 * toString entries. Values enter through the thirteen-argument constructor or setters and leave
 * through getters and toString.
 */
package com.belmemex.mountaineerin.beans;

public class ExrciseRocmmendPlusBean {

    /**
     * Order is timeone, then for each group in turn name, sportforce, sporttime, sportperiod; all
     * twelve arguments after timeone are String, so any reordering of them compiles and silently
     * moves values between fields or groups.
     */
    public ExrciseRocmmendPlusBean(long timeone, String nameone, String sportforceone, String sporttimeone, String sportperiodone, String nametwo, String sportforcetwo, String sporttimetwo, String sportperiodtwo, String namethree, String sportforcethree, String sporttimethree, String sportperiodthree) {
        this.timeone = timeone;
        this.nameone = nameone;
        this.sportforceone = sportforceone;
        this.sporttimeone = sporttimeone;
        this.sportperiodone = sportperiodone;
        this.nametwo = nametwo;
        this.sportforcetwo = sportforcetwo;
        this.sporttimetwo = sporttimetwo;
        this.sportperiodtwo = sportperiodtwo;
        this.namethree = namethree;
        this.sportforcethree = sportforcethree;
        this.sporttimethree = sporttimethree;
        this.sportperiodthree = sportperiodthree;
    }

    /**
     * Leaves timeone 0 and all twelve strings null.
     */
    public ExrciseRocmmendPlusBean() {
    }

    /**
     * Fields come after the constructors; declaration order has no effect in Java, and the
     * constructor, getters and toString all follow the same one-two-three sequence.
     */
    private long timeone;
    private String nameone;
    private String sportforceone;
    /**
     * Unlike the int sporttime of ExrciseRecommendBean, each sporttime here is a String, so moving
     * values between the two types needs parsing or formatting.
     */
    private String sporttimeone;
    private String sportperiodone;
    private String nametwo;
    private String sportforcetwo;
    private String sporttimetwo;
    private String sportperiodtwo;
    private String namethree;
    private String sportforcethree;
    private String sporttimethree;
    private String sportperiodthree;

    /**
     * timeone is the only numeric field and the only time value; the three groups carry no time of
     * their own.
     */
    public long getTimeone() {
        return timeone;
    }

    public void setTimeone(long timeone) {
        this.timeone = timeone;
    }

    public String getNameone() {
        return nameone;
    }

    public void setNameone(String nameone) {
        this.nameone = nameone;
    }

    public String getSportforceone() {
        return sportforceone;
    }

    public void setSportforceone(String sportforceone) {
        this.sportforceone = sportforceone;
    }

    public String getSporttimeone() {
        return sporttimeone;
    }

    public void setSporttimeone(String sporttimeone) {
        this.sporttimeone = sporttimeone;
    }

    public String getSportperiodone() {
        return sportperiodone;
    }

    public void setSportperiodone(String sportperiodone) {
        this.sportperiodone = sportperiodone;
    }

    public String getNametwo() {
        return nametwo;
    }

    public void setNametwo(String nametwo) {
        this.nametwo = nametwo;
    }

    public String getSportforcetwo() {
        return sportforcetwo;
    }

    public void setSportforcetwo(String sportforcetwo) {
        this.sportforcetwo = sportforcetwo;
    }

    public String getSporttimetwo() {
        return sporttimetwo;
    }

    public void setSporttimetwo(String sporttimetwo) {
        this.sporttimetwo = sporttimetwo;
    }

    public String getSportperiodtwo() {
        return sportperiodtwo;
    }

    public void setSportperiodtwo(String sportperiodtwo) {
        this.sportperiodtwo = sportperiodtwo;
    }

    public String getNamethree() {
        return namethree;
    }

    public void setNamethree(String namethree) {
        this.namethree = namethree;
    }

    public String getSportforcethree() {
        return sportforcethree;
    }

    public void setSportforcethree(String sportforcethree) {
        this.sportforcethree = sportforcethree;
    }

    public String getSporttimethree() {
        return sporttimethree;
    }

    public void setSporttimethree(String sporttimethree) {
        this.sporttimethree = sporttimethree;
    }

    public String getSportperiodthree() {
        return sportperiodthree;
    }

    public void setSportperiodthree(String sportperiodthree) {
        this.sportperiodthree = sportperiodthree;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in constructor order, each string in quotes, so a null shows
        // as 'null'.
        return "ExrciseRocmmendPlusBean{" +
                "timeone=" + timeone +
                ", nameone='" + nameone + '\'' +
                ", sportforceone='" + sportforceone + '\'' +
                ", sporttimeone='" + sporttimeone + '\'' +
                ", sportperiodone='" + sportperiodone + '\'' +
                ", nametwo='" + nametwo + '\'' +
                ", sportforcetwo='" + sportforcetwo + '\'' +
                ", sporttimetwo='" + sporttimetwo + '\'' +
                ", sportperiodtwo='" + sportperiodtwo + '\'' +
                ", namethree='" + namethree + '\'' +
                ", sportforcethree='" + sportforcethree + '\'' +
                ", sporttimethree='" + sporttimethree + '\'' +
                ", sportperiodthree='" + sportperiodthree + '\'' +
                '}';
    }
}
