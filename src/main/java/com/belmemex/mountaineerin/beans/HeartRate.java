/*
 * Stores one heart-rate record as a database row, with column names given by @Column and an
 * auto-increment _id key, and passes it between Android components as a Parcelable. It holds
 * start, running and resume rates, a track id and an evaluate text. equals and hashCode both use
 * id and the three rates, so they agree; trackId and evaluate take no part in identity.
 */
package com.belmemex.mountaineerin.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

public class HeartRate implements Parcelable {

    @Column("resume_heart_rate")
    private int resumeHeartRate;

    @Column("running_heart_rate")
    private int runningHeartRate;

    /**
     * Stays 0 until the database assigns a value on insert, so unsaved records with equal rates
     * compare equal.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    private long id;

    @Column("track_id")
    private long trackId;

    @Column("start_heart_rate")
    private int startHeartRate;

    @Column("_evaluate")
    private String evaluate;

    /**
     * Sets only the three rates; id and trackId stay 0 and evaluate stays null.
     */
    public HeartRate(int resumeHeartRate, int runningHeartRate, int startHeartRate) {
        this.resumeHeartRate = resumeHeartRate;
        this.runningHeartRate = runningHeartRate;
        this.startHeartRate = startHeartRate;
    }

    public HeartRate() {
    }

    @Override
    public String toString() {
        return "HeartRate{" +
                "id=" + id +
                ", startHeartRate=" + startHeartRate +
                ", runningHeartRate=" + runningHeartRate +
                ", resumeHeartRate=" + resumeHeartRate +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (this == object) {
            result = true;
        } else if (object != null && getClass() == object.getClass()) {
            HeartRate heartRate = (HeartRate) object;
            if (id == heartRate.id && startHeartRate == heartRate.startHeartRate && runningHeartRate == heartRate.runningHeartRate)
                result = !(resumeHeartRate != heartRate.resumeHeartRate);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The long id is folded to 32 bits by xoring its halves, then each rate is mixed in with
        // factor 31; for id 1 and rates 60, 120, 80 the steps give 1, 91, 2941, 91251.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + startHeartRate;
        result = 31 * result + runningHeartRate;
        result = 31 * result + resumeHeartRate;
        return result;
    }

    public int getResumeHeartRate() {
        return resumeHeartRate;
    }

    public void setResumeHeartRate(int resumeHeartRate) {
        this.resumeHeartRate = resumeHeartRate;
    }

    public int getRunningHeartRate() {
        return runningHeartRate;
    }

    public void setRunningHeartRate(int runningHeartRate) {
        this.runningHeartRate = runningHeartRate;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public int getStartHeartRate() {
        return startHeartRate;
    }

    public void setStartHeartRate(int startHeartRate) {
        this.startHeartRate = startHeartRate;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor below; changing one
        // without the other shifts every later field.
        dest.writeLong(this.id);
        dest.writeLong(this.trackId);
        dest.writeInt(this.startHeartRate);
        dest.writeInt(this.runningHeartRate);
        dest.writeInt(this.resumeHeartRate);
        dest.writeString(this.evaluate);
    }

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field.
     */
    public static final Creator<HeartRate> CREATOR = new Creator<HeartRate>() {
        @Override
        public HeartRate createFromParcel(Parcel source) {
            return new HeartRate(source);
        }

        @Override
        public HeartRate[] newArray(int size) {
            return new HeartRate[size];
        }
    };

    protected HeartRate(Parcel in) {
        this.id = in.readLong();
        this.trackId = in.readLong();
        this.startHeartRate = in.readInt();
        this.runningHeartRate = in.readInt();
        this.resumeHeartRate = in.readInt();
        this.evaluate = in.readString();
    }
}
