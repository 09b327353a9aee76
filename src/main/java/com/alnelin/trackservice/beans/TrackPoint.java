/*
 * Holds one point of a track: its index, the GPS fix, distance and time from the previous point, a
 * point type marking start, pause, resume, stop or ordinary record, and upload state with the
 * server's point id. LiteOrm maps it to tab_track_points with the GPSLocation in a one-to-one
 * relation. clone copies the point together with its GPSLocation, and the fields travel through a
 * Parcel in a fixed order that differs from their declaration order.
 */
package com.alnelin.trackservice.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

@Table(TrackPoint.TAB_NAME)
public class TrackPoint implements Parcelable, Cloneable {

    public static final String TAB_NAME = "tab_track_points";
    public static final String COLUMN_ID = "_id";
    /**
     * Auto-incremented by LiteOrm on insert.
     */
    @Column(COLUMN_ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;

    public static final String COLUMN_INDEX = "_index";
    /**
     * Set by the caller; nothing here derives it from id.
     */
    @Column(COLUMN_INDEX)
    private long index;

    /**
     * One-to-one relation to a GPSLocation row; clone expects it to be non-null.
     */
    @Column("_point")
    @Mapping(Relation.OneToOne)
    private GPSLocation point;

    public static final String COLUMN_TO_PRE_POINT_DISTANCE = "_to_pre_point_distance";
    @Column(value = COLUMN_TO_PRE_POINT_DISTANCE)
    private double toPrePointDistance;// 到前一个点的距离

    public static final String COLUMN_TO_PRE_POINT_DURATION = "_to_pre_point_duration";
    @Column(value = COLUMN_TO_PRE_POINT_DURATION)
    private double toPrePointDuration;// 到前一个点的时间(sec)

    public static final String COLUMN_POINT_TYPE = "_track_point_type";
    /**
     * Null is allowed and parcels as -1.
     */
    @Column(value = COLUMN_POINT_TYPE)
    private Type trackPointType;

    public static final String COLUMN_IS_UPLOADED = "is_uploaded";
    @Column(value = COLUMN_IS_UPLOADED)
    private boolean isUploaded;

    /**
     * No column-name constant is declared for this column; the full constructor leaves it null.
     */
    @Column(value = "server_point_id")
    private String serverPointId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public GPSLocation getPoint() {
        return point;
    }

    public void setPoint(GPSLocation point) {
        this.point = point;
    }

    public double getToPrePointDistance() {
        return toPrePointDistance;
    }

    public void setToPrePointDistance(double toPrePointDistance) {
        this.toPrePointDistance = toPrePointDistance;
    }

    public double getToPrePointDuration() {
        return toPrePointDuration;
    }

    public void setToPrePointDuration(double toPrePointDuration) {
        this.toPrePointDuration = toPrePointDuration;
    }

    public Type getTrackPointType() {
        return trackPointType;
    }

    public void setTrackPointType(Type trackPointType) {
        this.trackPointType = trackPointType;
    }

    public String getServerPointId() {
        return serverPointId;
    }

    public void setServerPointId(String serverPointId) {
        this.serverPointId = serverPointId;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public enum Type {
        /**
         * Ordinals are written to Parcels, so the order of these constants must stay fixed for
         * parceled values to read back the same.
         */
        START_POINT, PAUSE_POINT, RESUME_POINT, STOP_POINT, RECORD_POINT
    }

    public TrackPoint() {

    }

    /**
     * Leaves serverPointId null; the GPSLocation is kept by reference.
     */
    public TrackPoint(long id, long index, GPSLocation point, double toPrePointDistance, double toPrePointDuration, Type trackPointType, boolean isUploaded) {
        this.id = id;
        this.index = index;
        this.point = point;
        this.toPrePointDistance = toPrePointDistance;
        this.toPrePointDuration = toPrePointDuration;
        this.trackPointType = trackPointType;
        this.isUploaded = isUploaded;
    }


    @Override
    public String toString() {
        // Leaves out isUploaded and serverPointId.
        return "TrackPoint{" +
                "id=" + id +
                ", index=" + index +
                ", point=" + point +
                ", toPrePointDistance=" + toPrePointDistance +
                ", toPrePointDuration=" + toPrePointDuration +
                ", trackPointType=" + trackPointType +
                '}';
    }

    @Override
    public TrackPoint clone() {
        TrackPoint p = this;
        try {
            // super.clone copies every field shallowly, so the GPSLocation is then cloned to keep
            // the copy from sharing it with the original.
            p = (TrackPoint) super.clone();
            p.setPoint(p.point.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // The class implements Cloneable, so Object.clone does not throw here; this fallback
            // would return the original itself.
            p = this;
        }
        return p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // serverPointId comes right after id in the parcel, ahead of index, unlike the field
        // order; the Parcel constructor reads the same order.
        dest.writeString(this.serverPointId);
        dest.writeLong(this.index);
        // Null is written and read back as null.
        dest.writeParcelable(this.point, 0);
        dest.writeDouble(this.toPrePointDistance);
        dest.writeDouble(this.toPrePointDuration);
        dest.writeInt(this.trackPointType == null ? -1 : this.trackPointType.ordinal());
        // 1 for true, 0 for false; any nonzero byte reads back as true.
        dest.writeByte(this.isUploaded ? (byte) 1 : (byte) 0);
    }

    protected TrackPoint(Parcel in) {
        this.id = in.readLong();
        this.serverPointId = in.readString();
        this.index = in.readLong();
        // Uses GPSLocation's class loader so the nested Parcelable class can be found when
        // unparceling.
        this.point = in.readParcelable(GPSLocation.class.getClassLoader());
        this.toPrePointDistance = in.readDouble();
        this.toPrePointDuration = in.readDouble();
        int tmpTrackPointType = in.readInt();
        // An ordinal outside Type's range throws ArrayIndexOutOfBoundsException.
        this.trackPointType = tmpTrackPointType == -1 ? null : Type.values()[tmpTrackPointType];
        this.isUploaded = in.readByte() != 0;
    }

    public static final Creator<TrackPoint> CREATOR = new Creator<TrackPoint>() {
        @Override
        public TrackPoint createFromParcel(Parcel source) {
            return new TrackPoint(source);
        }

        @Override
        public TrackPoint[] newArray(int size) {
            return new TrackPoint[size];
        }
    };
}
