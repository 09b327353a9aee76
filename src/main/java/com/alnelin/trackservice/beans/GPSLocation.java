/*
 * Holds one location fix (coordinates, altitude, accuracy, time and bearing), which the ORM
 * annotations map to table columns and Parcelable lets it pass between processes. writeToParcel
 * writes the seven fields in a fixed order, and the Parcel constructor reads them back in that
 * same order, so the two must always change together. clone returns a field-by-field copy, and
 * because every field is a primitive the copy shares no state with the source.
 */
package com.alnelin.trackservice.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The GPS fix of a track point, stored in its own table and linked to the point.
 */
@Table("tab_gps_locs")
public class GPSLocation implements Parcelable, Cloneable {

    /**
     * The AUTO_INCREMENT assignment lets the database choose this key on insert, so callers do not
     * have to set it before saving.
     */
    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    @Column("_lat")
    private double lat;
    @Column("_lng")
    private double lng;
    /**
     * 海拔,米
     */
    @Column("_alt")
    private double alt;
    @Column("_accuracy")
    private float accuracy;
    /**
     * 定位时间,毫秒
     */
    @Column("_time")
    private long time;
    @Column("_bearing")
    private float bearing;

    public GPSLocation() {
    }

    public GPSLocation(long id, double lat, double lng, double alt, float accuracy, long time, float bearing) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.alt = alt;
        this.accuracy = accuracy;
        this.time = time;
        this.bearing = bearing;
    }

    protected GPSLocation(Parcel in) {
        // Java evaluates arguments left to right, so the reads run in parameter order (id, lat,
        // lng, alt, accuracy, time, bearing) and match writeToParcel; if the orders differed,
        // values would land in the wrong fields without any error, for example lng would end up in
        // lat.
        this(in.readLong(), in.readDouble(), in.readDouble(), in.readDouble(), in.readFloat(), in.readLong(), in.readFloat());
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    @Override
    public GPSLocation clone() throws CloneNotSupportedException {
        // Because the class implements Cloneable, Object.clone copies all seven primitive fields
        // and does not actually throw, even though the signature declares the checked exception.
        return (GPSLocation) super.clone();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only primitives are written, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format; the Parcel constructor reads it back in exactly
        // this sequence.
        dest.writeLong(id);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeDouble(alt);
        dest.writeFloat(accuracy);
        dest.writeLong(time);
        dest.writeFloat(bearing);
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field by name to rebuild instances
     * from a Parcel.
     */
    public static final Creator<GPSLocation> CREATOR = new Creator<GPSLocation>() {
        @Override
        public GPSLocation createFromParcel(Parcel source) {
            return new GPSLocation(source);
        }

        @Override
        public GPSLocation[] newArray(int size) {
            return new GPSLocation[size];
        }
    };

    @Override
    public String toString() {
        return "GPSLocation{" +
                "id=" + id +
                ", lat=" + lat +
                ", lng=" + lng +
                ", alt=" + alt +
                ", accuracy=" + accuracy +
                ", time=" + time +
                ", bearing=" + bearing +
                '}';
    }
}
