/*
 * Holds one satellite's sky position (azimuth, elevation), its id, its signal-to-noise ratio and
 * three status flags, and lets Android copy it through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: three floats and an int, then three flags
 * as bytes. Parcel reads are positional, so any field added to one must be added to the other at
 * the same place. CREATOR is the hook the framework uses to rebuild single instances and arrays.
 */
package com.alnelin.trackservice.widgets;

import android.os.Parcel;
import android.os.Parcelable;

public class GPSat implements Parcelable {

    /**
     * 卫星方位角
     */
    public float azimuth;

    /**
     * 星体高度角
     */
    public float elevation;

    /**
     * 伪距伪随机编码
     */
    public int prn;

    /**
     * 卫星星体信噪比
     */
    public float snr;

    /**
     * 卫星历书信息
     */
    public boolean hasAlmanac;


    /**
     * 卫星星历信息
     */
    public boolean hasEphemeris;

    /**
     * 卫星是否用于定位
     */
    public boolean usedInFix;


    public GPSat(float azimuth, float elevation, int prn, float snr, boolean hasAlmanac, boolean hasEphemeris, boolean usedInFix) {
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.prn = prn;
        this.snr = snr;
        this.hasAlmanac = hasAlmanac;
        this.hasEphemeris = hasEphemeris;
        this.usedInFix = usedInFix;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.azimuth);
        dest.writeFloat(this.elevation);
        dest.writeInt(this.prn);
        dest.writeFloat(this.snr);
        // Parcel here is given no boolean writer, so each flag is one byte, 1 or 0; the reader
        // treats any nonzero byte as true.
        dest.writeByte(this.hasAlmanac ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasEphemeris ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usedInFix ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads mirror writeToParcel exactly; reordering either side scrambles every field after the
     * change.
     */
    protected GPSat(Parcel in) {
        this.azimuth = in.readFloat();
        this.elevation = in.readFloat();
        this.prn = in.readInt();
        this.snr = in.readFloat();
        this.hasAlmanac = in.readByte() != 0;
        this.hasEphemeris = in.readByte() != 0;
        this.usedInFix = in.readByte() != 0;
    }

    public static final Creator<GPSat> CREATOR = new Creator<GPSat>() {
        @Override
        public GPSat createFromParcel(Parcel source) {
            return new GPSat(source);
        }

        @Override
        public GPSat[] newArray(int size) {
            return new GPSat[size];
        }
    };
}
