/*
 * Streams a DownloadTask's URL to its store path over HttpURLConnection, retrying up to the task's
 * try count. It records the bytes written and the expected length in one progress object that the
 * service reads from other threads. Stop and remove both set a volatile cancel flag that the copy
 * loop checks after each read, and resume clears the flag before the service runs execute again.
 */
package com.alnelin.jobservice.executors.extensions.downloader2.executor;

import android.support.annotation.NonNull;

import com.alnelin.jobservice.executors.TaskExecutor;
import com.alnelin.jobservice.executors.extensions.downloader2.DownloadTask;
import com.alnelin.jobservice.executors.extensions.downloader2.exception.CancelException;
import com.alnelin.jobservice.serializer.TaskSerializer;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file, counting bytes; removing or stopping the task cancels it. A resume downloads
 * it again from the start.
 */
public class DownloadExecutor extends TaskExecutor.AbstractTaskExecutor {

    private final DownloadProgress mProgress = new DownloadProgress();
    /**
     * The flag is volatile because it is set on the service's main thread and read in the copy
     * loop on a worker.
     */
    private volatile boolean isCancelled;

    @Override
    public Exception execute(Task task) {
        DownloadTask download = (DownloadTask) task;
        mProgress.setTask(task.getWhat());
        Exception failure = null;
        // Only I/O errors lead to another try. A count of 0 or below still gets one try, and after
        // the last failed try the last IOException is returned.
        for (int i = 0; i < Math.max(download.getTries(), 1); i++) {
            mProgress.setState(2);
            try {
                download(download);
                mProgress.setState(4);
                return null;
            } catch (CancelException e) {
                mProgress.setState(3);
                return e;
            } catch (IOException e) {
                failure = e;
            }
        }
        mProgress.setState(3);
        return failure;
    }

    private void download(DownloadTask task) throws IOException, CancelException {
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        connection.setRequestMethod(task.getMethod());
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(task.getUrl() + " answered " + connection.getResponseCode());
            }
            // The length comes from the Content-Length header. The current count restarts at 0 on
            // each try because each try writes the file from its start.
            mProgress.setMax(connection.getContentLength());
            mProgress.setCurrent(0);
            File file = new File(task.getStorePath());
            // Missing parent directories are created, and FileOutputStream then truncates any
            // existing file at the path.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The flag is checked after each read but before the write, so after a cancel
                    // at most one buffer of 8192 bytes is read without being written.
                    if (isCancelled) {
                        throw new CancelException();
                    }
                    out.write(buffer, 0, read);
                    mProgress.setCurrent(mProgress.getCurrent() + read);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void serialize(TaskSerializer taskSerializer) {
    }

    @Override
    public boolean remove() {
        isCancelled = true;
        return true;
    }

    @Override
    public Exception stop() {
        isCancelled = true;
        return null;
    }

    @Override
    public Exception resume(Task task, Progress progress) {
        isCancelled = false;
        return null;
    }

    @Override
    public boolean handleable(Task task) {
        return task instanceof DownloadTask;
    }

    @NonNull
    @Override
    public Progress getProgress() {
        return mProgress;
    }
}
