package com.alnelin.jobservice.factory;

import com.alnelin.jobservice.JobService;
import com.alnelin.jobservice.executors.TaskExecutor;
import com.alnelin.jobservice.serializer.TaskSerializer;
import com.alnelin.jobservice.task.Task;

/**
 * Makes the executors of the task types it handles. Added to the service by class name, made by
 * its no-argument constructor.
 */
public interface ExecutorFactory {
    /**
     * @return a new executor for the task, or null
     */
    TaskExecutor createExecutor(Task task);

    TaskSerializer getTaskSerializer();

    boolean isBusy();

    boolean handleable(Task task);

    void performOnCreate(TaskExecutor executor);

    void performOnDestroy(TaskExecutor executor);

    void onCreate(JobService jobService);

    void onDestroy(JobService jobService);
}
