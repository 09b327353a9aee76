/*
 * Carries the state of one track upload, including the mount id the server returns.
 * TrackUploadExecutor writes it through the Progress setters and also assigns current and max
 * directly, since all fields are public. It is Parcelable: the Parcel constructor reads in the
 * order writeToParcel writes, and mountId crosses parcels although toString leaves it out.
 */
package com.belmemex.mountaineerin.jobserver.ext.trackuploader.executor;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnelin.jobservice.task.Progress;

/**
 * 轨迹上传进度
 */

public class UploadTrackProgress implements Progress,Parcelable {


    /*
    进度 不存在
     */
    public static final int INEVITABLE = -1;

    /**
     * Stays -1 until the executor calls setTask with the task's what.
     */
    public long task = INEVITABLE;

    public long when ;

    /**
     * Starts at 1. The executor sets 2 when execute() begins, 4 after a successful upload and 3 on
     * any exception.
     */
    public int state = 1;

    /**
     * Both max and current stay at -1 until a successful upload, when the executor sets both to 1.
     */
    public long max = INEVITABLE;

    public long current = INEVITABLE;

    /**
     * 服务器返回的 mountId
     */
    public String mountId;

    public String getMountId() {
        return mountId;
    }

    public void setMountId(String mountId) {
        this.mountId = mountId;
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
        this.state  = state;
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

    public UploadTrackProgress() {
    }

    /**
     * Reads in the same order writeToParcel writes, including mountId last, which may be null.
     */
    protected UploadTrackProgress(Parcel in) {
        task = in.readLong();
        when = in.readLong();
        state = in.readInt();
        max = in.readLong();
        current = in.readLong();
        mountId = in.readString();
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
        dest.writeString(mountId);
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so the name must not change.
     */
    public static final Parcelable.Creator<UploadTrackProgress> CREATOR = new Parcelable.Creator<UploadTrackProgress>() {
        @Override
        public UploadTrackProgress createFromParcel(Parcel source) {
            return new UploadTrackProgress(source);
        }

        @Override
        public UploadTrackProgress[] newArray(int size) {
            return new UploadTrackProgress[size];
        }
    };


    @Override
    public String toString() {
        return "UploadTrackProgress{" +
                "task=" + task +
                ", when=" + when +
                ", state=" + state +
                ", max=" + max +
                ", current=" + current +
                '}';
    }
}
