/*
 * Holds one recorded track: its points, total and valid duration, distance, state, start stamp,
 * owner, sport type, calories and upload and completion flags. LiteOrm maps it to tab_tracks using
 * the public column-name constants, with the points stored as a one-to-many relation to TrackPoint
 * rows, while serviceTrackId is kept out of the table. The same fields, serviceTrackId and the
 * points included, travel through a Parcel, written and read back in one fixed order.
 */
package com.alnelin.trackservice.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.MapCollection;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.alnelin.trackservice.SportType;

import java.util.ArrayList;
import java.util.List;

@Table(Track.TAB_NAME)
public class Track implements Parcelable {
    public static final String TAB_NAME = "tab_tracks";


    /**
     * Auto-incremented key assigned by LiteOrm on insert; 0 for a Track built by the no-arg
     * constructor.
     */
    public static final String COLUMN_ID = "_id";
    @Column(COLUMN_ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;

    /**
     * Ignore keeps this out of the table, so it is lost on a database round trip but kept through
     * a Parcel.
     */
    @Ignore
    private String serviceTrackId;

    /**
     * 轨迹的点
     */
    @MapCollection(ArrayList.class)
    @Mapping(Relation.OneToMany)
    private List<TrackPoint> points;

    public static final String COLUMN_DURATION = "_duration";
    @Column(COLUMN_DURATION)
    private long duration;//轨迹总耗时

    /**
     * 轨迹有效耗时
     */
    public static final String COLUMN_VALID_DURATION = "_valid_duration";
    @Column(COLUMN_VALID_DURATION)
    private long validDuration;

    /**
     * 轨迹的长度
     */
    public static final String COLUMN_DISTANCE = "_distance";
    @Column(COLUMN_DISTANCE)
    private double distance;

    /**
     * 轨迹的描述
     */
    public static final String COLUMN_DESCRIPTION = "_description";
    @Column(COLUMN_DESCRIPTION)
    private String description;

    /**
     * 轨迹的状态
     */
    public static final String COLUMN_STATE = "_state";
    /**
     * New tracks start IDLE; the full constructor can set null, which parcels as -1.
     */
    @Column(COLUMN_STATE)
    private State recordState = State.IDLE;

    /**
     * 轨迹开始的时间戳
     */
    public static final String COLUMN_START_TIME = "_start_time";
    @Column(COLUMN_START_TIME)
    private long startTime;

    public static final String COLUMN_IS_UPLOADED = "is_uploaded";
    @Column(COLUMN_IS_UPLOADED)
    private boolean isUploaded;

    public static final String COLUMN_IS_COMPLETED = "is_completed";
    @Column(COLUMN_IS_COMPLETED)
    private boolean isCompleted;


    public static final String COLUMN_OWNER = "_owner";
    @Column(COLUMN_OWNER)
    private String owner;

    public static final String COLUMN_SPORT_TYPE = "sport_type";
    @Column(COLUMN_SPORT_TYPE)
    private SportType sportType = SportType.MOUNT;

    public static final String COLUMN_CALORIE = "_calorie";
    @Column(COLUMN_CALORIE)
    private float calorie;

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    /**
     * 轨迹的状态
     */
    public enum State {
        /**
         * Ordinals of these constants are written into Parcels, so reordering them changes what a
         * parceled value reads back as.
         */
        IDLE, RECORDING, PAUSED
    }

    /**
     * Leaves every field at its default, with recordState IDLE, sportType MOUNT and points null.
     */
    public Track() {
    }


    /**
     * Keeps the caller's points list itself, so later changes to that list show in this track.
     */
    public Track(long id, String serviceTrackId, List<TrackPoint> points, long duration, long validDuration, double distance, String description, State recordState, long startTime, boolean isUploaded, boolean isCompleted, String owner, SportType sportType, float calorie) {
        this.id = id;
        this.serviceTrackId = serviceTrackId;
        this.points = points;
        this.duration = duration;
        this.validDuration = validDuration;
        this.distance = distance;
        this.description = description;
        this.recordState = recordState;
        this.startTime = startTime;
        this.isUploaded = isUploaded;
        this.isCompleted = isCompleted;
        this.owner = owner;
        this.sportType = sportType;
        this.calorie = calorie;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServiceTrackId() {
        return serviceTrackId;
    }

    public void setServiceTrackId(String serviceTrackId) {
        this.serviceTrackId = serviceTrackId;
    }

    public State getRecordState() {
        return recordState;
    }

    public void setRecordState(State recordState) {
        this.recordState = recordState;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TrackPoint> getPoints() {
        return points;
    }

    public void setPoints(List<TrackPoint> points) {
        this.points = points;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(long validDuration) {
        this.validDuration = validDuration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Leaves out isCompleted, owner, sportType and calorie; points prints each TrackPoint's
        // own toString.
        return "Track{" +
                "id=" + id +
                ", serviceTrackId='" + serviceTrackId + '\'' +
                ", points=" + points +
                ", duration=" + duration +
                ", validDuration=" + validDuration +
                ", distance=" + distance +
                ", description='" + description + '\'' +
                ", recordState=" + recordState +
                ", startTime=" + startTime +
                ", isUploaded=" + isUploaded +
                '}';
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public SportType getSportType() {
        return sportType;
    }

    public void setSportType(SportType sportType) {
        this.sportType = sportType;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean completed) {
        isCompleted = completed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.serviceTrackId);
        // A null list is written as -1 and comes back null from createTypedArrayList.
        dest.writeTypedList(this.points);
        dest.writeLong(this.duration);
        dest.writeLong(this.validDuration);
        dest.writeDouble(this.distance);
        dest.writeString(this.description);
        // Enums are written as ordinals, with -1 standing for null.
        dest.writeInt(this.recordState == null ? -1 : this.recordState.ordinal());
        dest.writeLong(this.startTime);
        // Booleans go as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.isUploaded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCompleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.owner);
        dest.writeInt(this.sportType == null ? -1 : this.sportType.ordinal());
        dest.writeFloat(this.calorie);
    }

    /**
     * Must read in exactly the order writeToParcel writes; any field added to one side needs the
     * same position on the other.
     */
    protected Track(Parcel in) {
        this.id = in.readLong();
        this.serviceTrackId = in.readString();
        this.points = in.createTypedArrayList(TrackPoint.CREATOR);
        this.duration = in.readLong();
        this.validDuration = in.readLong();
        this.distance = in.readDouble();
        this.description = in.readString();
        int tmpRecordState = in.readInt();
        // An out-of-range ordinal throws ArrayIndexOutOfBoundsException here.
        this.recordState = tmpRecordState == -1 ? null : State.values()[tmpRecordState];
        this.startTime = in.readLong();
        // Any nonzero byte reads as true.
        this.isUploaded = in.readByte() != 0;
        this.isCompleted = in.readByte() != 0;
        this.owner = in.readString();
        int tmpSportType = in.readInt();
        this.sportType = tmpSportType == -1 ? null : SportType.values()[tmpSportType];
        this.calorie = in.readFloat();
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
