/*
 * Holds an app version's code, name, download URL, description and forced-update flag as an
 * immutable value, and flattens it into a Parcel so it can travel in intents and bundles. The
 * Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.alnelin.common.versioncontroller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A version of the app: the installed one, one in an APK, or the newest one the server offers
 * (with where to download it, what is new and whether the update is forced).
 */
public class Version implements Parcelable {

    private final int versionCode;
    private final String versionName;
    private final String url;
    private final String description;
    private final boolean forceUpdate;

    public Version(int versionCode, String versionName, String url, String description, boolean forceUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
        this.description = description;
        this.forceUpdate = forceUpdate;
    }

    protected Version(Parcel in) {
        // Fields are read in the order writeToParcel writes them: the int code, three strings,
        // then the flag as an int, which any nonzero value turns into true. A new field must go at
        // the same position in both methods, or every later field is read from the wrong slot.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt() != 0);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(url);
        dest.writeString(description);
        // The flag is stored as an int, 1 or 0, which the Parcel constructor turns back into a
        // boolean with != 0.
        dest.writeInt(forceUpdate ? 1 : 0);
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };

    @Override
    public String toString() {
        return "Version{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
