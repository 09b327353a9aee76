/*
 * Holds everything one track upload job needs: scheduling data (what, commit time, delay, task
 * type), the destination URL, the local track id, an optional heart-rate record, progress counters
 * and a title. TrackUploadExecutor reads the track id, heart rate and URL from it to build and
 * send the request. The object can be flattened into an Android Parcel and rebuilt through
 * CREATOR. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.belmemex.mountaineerin.jobserver.ext.trackuploader;

import android.os.Parcel;
import android.os.Parcelable;

import com.belmemex.mountaineerin.beans.HeartRate;
import com.alnelin.jobservice.task.Task;

public class UploadTask implements Task {

    /**
     * Default used by the no-arg constructor; the five-argument constructor overwrites it. The
     * executor's handleable() accepts a task only when this string equals the factory's executor
     * type.
     */
    String taskType = "track.uploader";
    /**
     * The executor copies this value into its progress object as the task field, so progress
     * reports are tied to this task.
     */
    long what;
    long commitTime;
    long delay;
    String uploadURL;
    private long trackId;
    //心率
    private HeartRate heartRate;
    //最大值
    private int max;
    //当前进度
    private int current;

    /**
     * track标题
     */
    private String trackTitle;

    /**
     * Leaves trackId 0, heartRate null, counters 0 and every string except taskType null until
     * setters run. The executor looks the track up by trackId, so setTrackId must be called before
     * execution.
     */
    public UploadTask() {
    }

    /**
     * Sets only scheduling fields and the URL; track id, heart rate, title and counters keep their
     * defaults.
     */
    public UploadTask(long what, long commitTime, String taskType, long delay, String uploadURL) {
        this.what = what;
        this.commitTime = commitTime;
        this.taskType = taskType;
        this.delay = delay;
        this.uploadURL = uploadURL;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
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

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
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


    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    /**
     * Must read in the same order writeToParcel writes. Swapping two lines on one side shifts
     * every later value, for example reading a long where a string was written.
     */
    protected UploadTask(Parcel in) {
        what = in.readLong();
        commitTime = in.readLong();
        taskType = in.readString();
        delay = in.readLong();
        uploadURL = in.readString();
        trackId = in.readLong();
        // A null heart rate written by writeParcelable comes back as null here, so the executor's
        // null check on it still applies after a parcel round trip.
        heartRate = in.readParcelable(HeartRate.class.getClassLoader());
        max = in.readInt();
        current = in.readInt();
        trackTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract the Parcel constructor above depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(what);
        dest.writeLong(commitTime);
        dest.writeString(taskType);
        dest.writeLong(delay);
        dest.writeString(uploadURL);
        dest.writeLong(trackId);
        dest.writeParcelable(heartRate, 0);
        dest.writeInt(max);
        dest.writeInt(current);
        dest.writeString(trackTitle);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so the field must keep that name.
     */
    public static final Parcelable.Creator<UploadTask> CREATOR = new Parcelable.Creator<UploadTask>() {
        @Override
        public UploadTask createFromParcel(Parcel source) {
            return new UploadTask(source);
        }

        @Override
        public UploadTask[] newArray(int size) {
            return new UploadTask[size];
        }
    };


    public HeartRate getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(HeartRate heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        return "UploadTask{" +
                "what=" + what +
                ", commitTime=" + commitTime +
                ", taskType='" + taskType + '\'' +
                ", delay=" + delay +
                ", uploadURL='" + uploadURL + '\'' +
                ", trackId=" + trackId +
                ", heartRate=" + heartRate +
                ", max=" + max +
                ", current=" + current +
                ", trackTitle='" + trackTitle + '\'' +
                '}';
    }
}
