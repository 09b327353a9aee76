/*
 * Adds nothing to the common progress fields, so a download's parcel holds only the base task,
 * time, state and amounts. CREATOR is the static factory the platform looks up to rebuild one from
 * a parcel.
 */
package com.alnelin.jobservice.executors.extensions.downloader2.executor;

import android.os.Parcel;

import com.alnelin.jobservice.task.AbstractProgress;

/**
 * A download's progress: bytes written of the file's length.
 */
public class DownloadProgress extends AbstractProgress {

    public DownloadProgress() {
    }

    protected DownloadProgress(Parcel in) {
        super(in);
    }

    public static final Creator<DownloadProgress> CREATOR = new Creator<DownloadProgress>() {
        @Override
        public DownloadProgress createFromParcel(Parcel in) {
            return new DownloadProgress(in);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };
}
