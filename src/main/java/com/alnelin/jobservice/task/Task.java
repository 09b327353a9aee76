package com.alnelin.jobservice.task;

import android.os.Parcelable;

/**
 * A job for the {@link com.alnelin.jobservice.JobService}: its id ("what"), when it was given, its
 * type (which picks the executor) and how long to wait before it runs.
 */
public interface Task extends Parcelable {
    long getWhat();

    void setWhat(long what);

    long getCommitTime();

    void setCommitTime(long commitTime);

    String getTaskType();

    void setTaskType(String taskType);

    long getDelay();

    void setDelay(long delay);
}
