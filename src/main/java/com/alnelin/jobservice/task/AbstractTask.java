/*
 * Holds the fields every task shares and parcels them as what, commit time, type, delay.
 * Subclasses write theirs after super.writeToParcel and read them after super(in), as
 * VersionCheckTask does with its address.
 */
package com.alnelin.jobservice.task;

import android.os.Parcel;

/**
 * The what, commit time, type and delay every task carries, written first to its parcel.
 */
public abstract class AbstractTask implements Task {

    private long what;
    private long commitTime;
    private String taskType;
    private long delay;

    protected AbstractTask(long what, long commitTime, String taskType, long delay) {
        this.what = what;
        this.commitTime = commitTime;
        this.taskType = taskType;
        this.delay = delay;
    }

    protected AbstractTask(Parcel in) {
        // Java evaluates arguments left to right, so the four reads happen in the order
        // writeToParcel wrote the fields; reordering the constructor's parameters would scramble
        // them.
        this(in.readLong(), in.readLong(), in.readString(), in.readLong());
    }

    @Override
    public long getWhat() {
        return what;
    }

    @Override
    public void setWhat(long what) {
        this.what = what;
    }

    @Override
    public long getCommitTime() {
        return commitTime;
    }

    @Override
    public void setCommitTime(long commitTime) {
        this.commitTime = commitTime;
    }

    @Override
    public String getTaskType() {
        return taskType;
    }

    @Override
    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    @Override
    public long getDelay() {
        return delay;
    }

    @Override
    public void setDelay(long delay) {
        this.delay = delay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(what);
        dest.writeLong(commitTime);
        dest.writeString(taskType);
        dest.writeLong(delay);
    }
}
