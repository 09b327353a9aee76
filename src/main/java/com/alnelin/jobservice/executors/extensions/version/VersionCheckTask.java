/*
 * Adds one field, the version file's address, to the common task fields and parcels it after them.
 * The constructor stores whatever task type it is given, so TASK_TYPE takes effect only when a
 * caller passes it.
 */
package com.alnelin.jobservice.executors.extensions.version;

import android.os.Parcel;

import com.alnelin.jobservice.task.AbstractTask;

/**
 * Fetches the server's version file and compares it with the installed version.
 */
public class VersionCheckTask extends AbstractTask {

    public static final String TASK_TYPE = "version_check";

    private final String url;

    public VersionCheckTask(long what, long commitTime, String taskType, long delay, String url) {
        super(what, commitTime, taskType, delay);
        this.url = url;
    }

    protected VersionCheckTask(Parcel in) {
        super(in);
        // Read after the base fields because writeToParcel writes it after them; the two orders
        // must change together.
        url = in.readString();
    }

    /**
     * @return the version file's address, may be null
     */
    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    public static final Creator<VersionCheckTask> CREATOR = new Creator<VersionCheckTask>() {
        @Override
        public VersionCheckTask createFromParcel(Parcel in) {
            return new VersionCheckTask(in);
        }

        @Override
        public VersionCheckTask[] newArray(int size) {
            return new VersionCheckTask[size];
        }
    };
}
