/*
 * Creates a track-upload executor for each task whose type is "track.uploader", passing it the
 * JobService most recently stored by onCreate. Every executor it creates is kept in a list so that
 * onDestroy can destroy them all before dropping the service reference. Call onCreate before
 * createExecutor, because createExecutor passes on whatever service reference is stored at that
 * moment.
 */
package com.belmemex.mountaineerin.jobserver.ext.trackuploader.factory;

import com.belmemex.mountaineerin.jobserver.ext.trackuploader.executor.TrackUploadExecutor;
import com.alnelin.jobservice.JobService;
import com.alnelin.jobservice.executors.TaskExecutor;
import com.alnelin.jobservice.factory.ExecutorFactory;
import com.alnelin.jobservice.serializer.TaskSerializer;
import com.alnelin.jobservice.task.Task;

import java.util.ArrayList;

public class TrackUploaderFactory implements ExecutorFactory {


    /**
     * Task type string that both createExecutor and handleable compare against.
     */
    public static final String EXECUTOR_TYPE = "track.uploader";
    /**
     * Executors are only added, never removed, so onDestroy reaches every executor this factory
     * has created.
     */
    private final ArrayList<TrackUploadExecutor> executors = new ArrayList<>();
    private JobService mJobService;

    @Override
    public TaskExecutor createExecutor(Task task) {
        TrackUploadExecutor executor = null;
        // Uses the same test as handleable, so a null task or any other type gets null back
        // instead of an executor.
        if (task != null && EXECUTOR_TYPE.equals(task.getTaskType())) {
            executor = new TrackUploadExecutor();
            executors.add(executor);
            executor.onCreate(mJobService);
        }
        return executor;
    }

    @Override
    public TaskSerializer getTaskSerializer() {
        return null;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean handleable(Task task) {
        return task != null && EXECUTOR_TYPE.equals(task.getTaskType());
    }

    @Override
    public void performOnCreate(TaskExecutor executor) {

    }

    @Override
    public void performOnDestroy(TaskExecutor executor) {

    }

    @Override
    public void onCreate(JobService mJobService) {
        this.mJobService = mJobService;
    }

    @Override
    public void onDestroy(JobService mJobService) {
        for (TrackUploadExecutor executor : executors) {
            executor.onDestroy();
        }
        // Cleared after the executors are destroyed, so executors created after this point receive
        // null until onCreate runs again.
        this.mJobService = null;
    }
}
