/*
 * Matches tasks by their type string and makes a fresh executor for each one, handing it the
 * service stored by onCreate. onCreate must therefore run before createExecutor, or the executor
 * receives null. A counter is raised in performOnCreate and lowered in performOnDestroy under the
 * factory's lock, and isBusy is true while any executor is between the two calls.
 */
package com.alnelin.jobservice.factory;

import com.alnelin.jobservice.JobService;
import com.alnelin.jobservice.executors.TaskExecutor;
import com.alnelin.jobservice.serializer.TaskSerializer;
import com.alnelin.jobservice.task.Task;

/**
 * Makes a new executor for each task of one type.
 */
public abstract class TypeExecutorFactory implements ExecutorFactory {

    private final String mTaskType;
    private JobService mJobService;
    private int mRunning;

    /**
     * taskType must not be null, because handleable calls equals on it.
     */
    protected TypeExecutorFactory(String taskType) {
        mTaskType = taskType;
    }

    protected abstract TaskExecutor newExecutor();

    @Override
    public TaskExecutor createExecutor(Task task) {
        if (!handleable(task)) {
            return null;
        }
        TaskExecutor executor = newExecutor();
        executor.onCreate(mJobService);
        return executor;
    }

    @Override
    public TaskSerializer getTaskSerializer() {
        return null;
    }

    @Override
    public synchronized boolean isBusy() {
        return mRunning > 0;
    }

    @Override
    public boolean handleable(Task task) {
        // A task with a null type never matches, since equals(null) is false.
        return task != null && mTaskType.equals(task.getTaskType());
    }

    @Override
    public synchronized void performOnCreate(TaskExecutor executor) {
        mRunning++;
    }

    @Override
    public synchronized void performOnDestroy(TaskExecutor executor) {
        mRunning--;
        executor.onDestroy();
    }

    @Override
    public void onCreate(JobService jobService) {
        mJobService = jobService;
    }

    @Override
    public void onDestroy(JobService jobService) {
        mJobService = null;
    }
}
