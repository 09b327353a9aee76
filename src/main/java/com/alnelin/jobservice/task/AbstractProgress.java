/*
 * Holds the fields every progress kind shares and parcels them as task, when, state, max, current,
 * the order the parcel constructor reads them back. Subclasses write their own fields after
 * super.writeToParcel and read them after super(in).
 */
package com.alnelin.jobservice.task;

import android.os.Parcel;

/**
 * The task, time, state and amounts every progress carries, written first to its parcel.
 */
public abstract class AbstractProgress implements Progress {

    private long task;
    private long when;
    /**
     * Starts at 1, queued in Progress's numbering, until an executor moves it on.
     */
    private int state = 1;
    private long max;
    private long current;

    protected AbstractProgress() {
    }

    protected AbstractProgress(Parcel in) {
        task = in.readLong();
        when = in.readLong();
        state = in.readInt();
        max = in.readLong();
        current = in.readLong();
    }

    @Override
    public long getTask() {
        return task;
    }

    @Override
    public void setTask(long task) {
        this.task = task;
    }

    @Override
    public long getWhen() {
        return when;
    }

    @Override
    public void setWhen(long when) {
        this.when = when;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        // Each state change also stamps when with the current wall-clock time, so a setWhen made
        // before setState is overwritten.
        this.state = state;
        this.when = System.currentTimeMillis();
    }

    @Override
    public long getMax() {
        return max;
    }

    @Override
    public void setMax(long max) {
        this.max = max;
    }

    @Override
    public long getCurrent() {
        return current;
    }

    @Override
    public void setCurrent(long current) {
        this.current = current;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(task);
        dest.writeLong(when);
        dest.writeInt(state);
        dest.writeLong(max);
        dest.writeLong(current);
    }
}
