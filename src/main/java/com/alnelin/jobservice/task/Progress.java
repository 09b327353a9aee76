package com.alnelin.jobservice.task;

import android.os.Parcelable;

/**
 * How far a task is: state 1 queued, 2 running, 3 failed, 4 done; current of max.
 */
public interface Progress extends Parcelable {
    long getTask();

    void setTask(long task);

    long getWhen();

    void setWhen(long when);

    int getState();

    void setState(int state);

    long getMax();

    void setMax(long max);

    long getCurrent();

    void setCurrent(long current);
}
