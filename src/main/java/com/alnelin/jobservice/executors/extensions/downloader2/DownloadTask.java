/*
 * Carries a download's URL, target file path, HTTP method and try count on top of the base class's
 * fields. It is parcelled after the base class's own fields.
 */
package com.alnelin.jobservice.executors.extensions.downloader2;

import android.os.Parcel;

import com.alnelin.jobservice.task.AbstractTask;

/**
 * Downloads a file to a path.
 */
public class DownloadTask extends AbstractTask {

    public static final String TASK_TYPE = "downloader";

    private final String url;
    private final String storePath;
    private final String method;
    private final int tries;

    /**
     * @param method the HTTP method, "GET"
     * @param tries  how many times the download is tried before it fails
     */
    public DownloadTask(String url, String storePath, String method, int tries, long what, String taskType) {
        super(what, System.currentTimeMillis(), taskType, 0);
        this.url = url;
        this.storePath = storePath;
        this.method = method;
        this.tries = tries;
    }

    protected DownloadTask(Parcel in) {
        // The base class reads its own fields first, so the four fields here follow in the order
        // writeToParcel writes them after calling super.
        super(in);
        url = in.readString();
        storePath = in.readString();
        method = in.readString();
        tries = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public String getStorePath() {
        return storePath;
    }

    public String getMethod() {
        return method;
    }

    /**
     * DownloadExecutor treats a count below 1 as a single try.
     */
    public int getTries() {
        return tries;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first to mirror the Parcel constructor; reordering either side breaks
        // reading.
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(storePath);
        dest.writeString(method);
        dest.writeInt(tries);
    }

    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };
}
