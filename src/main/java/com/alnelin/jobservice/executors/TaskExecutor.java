package com.alnelin.jobservice.executors;

import android.support.annotation.NonNull;

import com.alnelin.jobservice.JobService;
import com.alnelin.jobservice.serializer.TaskSerializer;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;

/**
 * Runs one task, on a worker thread of the service.
 */
public interface TaskExecutor {

    void onCreate(JobService jobService);

    void onDestroy();

    /**
     * Runs the task to its end.
     *
     * @return null when done, else why it failed
     */
    Exception execute(Task task);

    void serialize(TaskSerializer taskSerializer);

    /**
     * Stops the task for good.
     *
     * @return whether it was stopped
     */
    boolean remove();

    /**
     * @return null when paused, else why not
     */
    Exception stop();

    /**
     * @return null when it can go on from the progress, else why not
     */
    Exception resume(Task task, Progress progress);

    boolean handleable(Task task);

    @NonNull
    Progress getProgress();

    /**
     * Keeps the service it runs in.
     */
    abstract class AbstractTaskExecutor implements TaskExecutor {
        protected final String TAG = getClass().getSimpleName();
        protected JobService mJobService;

        @Override
        public void onCreate(JobService jobService) {
            mJobService = jobService;
        }

        @Override
        public void onDestroy() {
            mJobService = null;
        }
    }
}
