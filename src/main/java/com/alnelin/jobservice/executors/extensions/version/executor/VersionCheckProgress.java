/*
 * Extends the common progress with the two versions a check produces, parceled after the base
 * fields as nullable parcelables, remote before local. Both stay null until the executor's
 * setVersions stores them on success; only code in this package can call that method.
 */
package com.alnelin.jobservice.executors.extensions.version.executor;

import android.os.Parcel;

import com.alnelin.common.versioncontroller.Version;
import com.alnelin.jobservice.task.AbstractProgress;

/**
 * A version check's result: the server's version and the installed one.
 */
public class VersionCheckProgress extends AbstractProgress {

    public Version remoteVersion;
    private Version locVersion;

    public VersionCheckProgress() {
    }

    protected VersionCheckProgress(Parcel in) {
        super(in);
        // Read in the order writeToParcel wrote them; Version's own class loader lets the parcel
        // find that class.
        remoteVersion = in.readParcelable(Version.class.getClassLoader());
        locVersion = in.readParcelable(Version.class.getClassLoader());
    }

    public Version getRemoteVersion() {
        return remoteVersion;
    }

    public Version getLocVersion() {
        return locVersion;
    }

    void setVersions(Version remoteVersion, Version locVersion) {
        this.remoteVersion = remoteVersion;
        this.locVersion = locVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(remoteVersion, flags);
        dest.writeParcelable(locVersion, flags);
    }

    public static final Creator<VersionCheckProgress> CREATOR = new Creator<VersionCheckProgress>() {
        @Override
        public VersionCheckProgress createFromParcel(Parcel in) {
            return new VersionCheckProgress(in);
        }

        @Override
        public VersionCheckProgress[] newArray(int size) {
            return new VersionCheckProgress[size];
        }
    };
}
