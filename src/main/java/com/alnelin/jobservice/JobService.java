/*
 * Keeps a list of executor factories, two built in at creation and more added by class name, plus
 * a map of jobs keyed by each task's what value. onStartCommand turns the action code of each
 * start intent into a call: add, remove, stop or resume a task, add a factory, switch periodic
 * progress on or off, publish progress once, enter or leave the foreground, or stop the service.
 * Adding a task asks the factories in order for an executor, stores the job and runs it on a
 * cached thread pool. The job map is shared with those worker threads and guarded by locking on
 * it, and every outcome goes back to listeners as a broadcast limited to this package.
 */
package com.alnelin.jobservice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alnelin.common.utils.ALog;
import com.alnelin.jobservice.executors.TaskExecutor;
import com.alnelin.jobservice.executors.extensions.downloader2.DownloadTask;
import com.alnelin.jobservice.executors.extensions.downloader2.executor.DownloadExecutor;
import com.alnelin.jobservice.executors.extensions.version.VersionCheckTask;
import com.alnelin.jobservice.executors.extensions.version.executor.VersionCheckExecutor;
import com.alnelin.jobservice.factory.ExecutorFactory;
import com.alnelin.jobservice.factory.TypeExecutorFactory;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks in the background. Commands come from {@link JobServiceManager} as start intents with
 * the int extra "job.service.action"; each task runs on a worker through an executor that the
 * first factory handling its type makes; results and progress go back as broadcasts sent with
 * {@link JobServiceManager#RECEIVER_PERMISSION}.
 */
public class JobService extends Service {

    private static final String TAG = "JobService";

    /**
     * This list is touched only on the main thread, in onCreate, onStartCommand and onDestroy;
     * worker threads never read it.
     */
    private final List<ExecutorFactory> mFactories = new ArrayList<>();
    /**
     * the tasks given and not yet removed, by what, in the order given
     */
    private final Map<Long, Job> mJobs = new LinkedHashMap<>();
    /**
     * A cached pool starts a new thread whenever none is idle, so jobs run side by side and a long
     * download does not hold up a version check.
     */
    private final ExecutorService mWorkers = Executors.newCachedThreadPool();
    /**
     * The publisher is posted to the main looper, so periodic progress broadcasts run on the same
     * thread as the commands that switch them on and off.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isAutoPublish;
    /**
     * Milliseconds between automatic progress broadcasts; a -8 command can replace this value.
     */
    private long mPublishInterval = 2000;

    /**
     * A task with the executor and factory that run it.
     */
    private static class Job {
        final Task task;
        final TaskExecutor executor;
        final ExecutorFactory factory;

        Job(Task task, TaskExecutor executor, ExecutorFactory factory) {
            this.task = task;
            this.executor = executor;
            this.factory = factory;
        }
    }

    private final Runnable mPublisher = new Runnable() {
        @Override
        public void run() {
            // The runnable re-posts itself after each broadcast while auto-publishing is on;
            // clearing the flag ends the cycle after the current run.
            publishProgress();
            if (isAutoPublish) {
                mHandler.postDelayed(this, mPublishInterval);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // the built-in executors: version checks and downloads
        addFactory(new TypeExecutorFactory(VersionCheckTask.TASK_TYPE) {
            @Override
            protected TaskExecutor newExecutor() {
                return new VersionCheckExecutor();
            }
        });
        addFactory(new TypeExecutorFactory(DownloadTask.TASK_TYPE) {
            @Override
            protected TaskExecutor newExecutor() {
                return new DownloadExecutor();
            }
        });
        // Tells listeners the service exists before any command has arrived.
        broadcast(new Intent("job.service.broad.action.service.created"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command, so nothing is done.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // Defaults to -1 when absent; only the remove, stop and resume commands use it.
        long what = intent.getLongExtra("job.service.task.what", -1);
        switch (intent.getIntExtra("job.service.action", 0)) {
            // A missing action extra reads as 0, which matches no case, so such an intent does
            // nothing.
            case -17:
                broadcast(new Intent("job.service.broad.action.service.initialized"));
                break;
            case 1:
                addTask((Task) intent.getParcelableExtra("job.service.task"));
                break;
            case -1:
                removeTask(what);
                break;
            case -2:
                stopTask(what);
                break;
            case -6:
                resumeTask(what);
                break;
            case -3:
                addFactory(intent.getStringExtra("job.service.factory.clazz.name"));
                break;
            case -8:
                isAutoPublish = intent.getBooleanExtra("job.service.task.automatic.update.progress", false);
                mPublishInterval = intent.getLongExtra("job.service.task.automatic.progress.interval", mPublishInterval);
                // Removing any pending run first stops a repeated -8 command from starting a
                // second publisher cycle alongside the first.
                mHandler.removeCallbacks(mPublisher);
                if (isAutoPublish) {
                    mHandler.post(mPublisher);
                }
                break;
            case -9:
                publishProgress();
                break;
            case -10:
                stopSelf();
                break;
            case -18:
                // The notification id defaults to 1 when the extra is absent.
                startForeground(intent.getIntExtra("job.service.broad.extra.notify.id", 1),
                        (Notification) intent.getParcelableExtra("job.service.broad.extra.notification"));
                break;
            case -19:
                stopForeground(intent.getBooleanExtra("job.service.broad.extra.remove.notification", true));
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPublisher);
        // Every job still in the map is cancelled through remove before the map is cleared. The
        // factories are then destroyed and the pool shut down, which lets running work finish but
        // accepts no new jobs.
        synchronized (mJobs) {
            for (Job job : mJobs.values()) {
                job.executor.remove();
            }
            mJobs.clear();
        }
        for (ExecutorFactory factory : mFactories) {
            factory.onDestroy(this);
        }
        mWorkers.shutdown();
        broadcast(new Intent("job.service.broad.action.service.destroyed"));
        super.onDestroy();
    }

    private void addFactory(ExecutorFactory factory) {
        factory.onCreate(this);
        mFactories.add(factory);
    }

    /**
     * The named class needs a no-argument constructor and must implement ExecutorFactory;
     * otherwise the error is logged and no factory is added.
     */
    private void addFactory(String className) {
        try {
            addFactory((ExecutorFactory) Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            ALog.e(TAG, "can't add the factory " + className, e);
        }
    }

    private void addTask(Task task) {
        if (task == null) {
            return;
        }
        for (ExecutorFactory factory : mFactories) {
            // The first factory that accepts the task and returns a non-null executor wins; a
            // factory that returns null lets the next one try.
            if (factory.handleable(task)) {
                TaskExecutor executor = factory.createExecutor(task);
                if (executor != null) {
                    factory.performOnCreate(executor);
                    Job job = new Job(task, executor, factory);
                    synchronized (mJobs) {
                        // A task whose what is already in the map replaces the entry stored under
                        // that what.
                        mJobs.put(task.getWhat(), job);
                    }
                    run(job, null);
                    return;
                }
            }
        }
        // With no executor, the failure is reported through the same executed broadcast a finished
        // task uses, with null progress.
        executed(task, null, new IllegalArgumentException("no executor for tasks of type " + task.getTaskType()));
    }

    /**
     * Runs the job on a worker after its delay and reports its end; a resume first asks the
     * executor to go on, and its result is reported with that end. The job stays until removed.
     */
    private void run(final Job job, final Progress resumeFrom) {
        mWorkers.execute(new Runnable() {
            @Override
            public void run() {
                Exception e;
                try {
                    // A negative delay counts as no delay.
                    Thread.sleep(Math.max(job.task.getDelay(), 0));
                    // On resume, execute runs only if the executor accepted the progress; a
                    // refusal skips execute and is reported as the result.
                    e = resumeFrom == null ? null : job.executor.resume(job.task, resumeFrom);
                    if (e == null) {
                        e = job.executor.execute(job.task);
                    }
                } catch (InterruptedException | RuntimeException ex) {
                    e = ex;
                }
                // A resumed run sends its resume result only after the run ends, followed by the
                // usual executed broadcast.
                if (resumeFrom != null) {
                    Intent intent = new Intent("job.service.broad.action.resume.task.result");
                    intent.putExtra("job.service.task", job.task);
                    intent.putExtra("job.service.broad.extra.exception", e);
                    broadcast(intent);
                }
                // The job stays in the map after it finishes, so its progress keeps appearing in
                // progress broadcasts until a remove command.
                executed(job.task, job.executor.getProgress(), e);
            }
        });
    }

    private void removeTask(long what) {
        Job job;
        synchronized (mJobs) {
            // The job leaves the map before its executor is cancelled, so it no longer appears in
            // progress broadcasts.
            job = mJobs.remove(what);
        }
        Intent intent = new Intent("job.service.broad.action.remove.task.result");
        if (job != null) {
            job.executor.remove();
            job.factory.performOnDestroy(job.executor);
            intent.putExtra("job.service.task", job.task);
        } else {
            intent.putExtra("job.service.broad.extra.exception", new IllegalArgumentException("no task " + what));
        }
        broadcast(intent);
    }

    private void stopTask(long what) {
        Job job;
        synchronized (mJobs) {
            job = mJobs.get(what);
        }
        Intent intent = new Intent("job.service.broad.action.stop.task.result");
        // The stop result carries a null exception when the executor paused. The job stays in the
        // map, so it can still be resumed.
        Exception e = job == null ? new IllegalArgumentException("no task " + what) : job.executor.stop();
        if (job != null) {
            intent.putExtra("job.service.task", job.task);
        }
        intent.putExtra("job.service.broad.extra.exception", e);
        broadcast(intent);
    }

    private void resumeTask(long what) {
        Job job;
        synchronized (mJobs) {
            job = mJobs.get(what);
        }
        if (job != null) {
            // The executor's current progress is the point it resumes from; the job runs again on
            // a worker, waiting its full delay first.
            run(job, job.executor.getProgress());
        } else {
            Intent intent = new Intent("job.service.broad.action.resume.task.result");
            intent.putExtra("job.service.broad.extra.exception", new IllegalArgumentException("no task " + what));
            broadcast(intent);
        }
    }

    private void publishProgress() {
        ArrayList<Task> tasks = new ArrayList<>();
        ArrayList<Progress> progresses = new ArrayList<>();
        synchronized (mJobs) {
            // Two lists are collected with matching indices, so the i-th progress belongs to the
            // i-th task, in the order the tasks were added.
            for (Job job : mJobs.values()) {
                tasks.add(job.task);
                progresses.add(job.executor.getProgress());
            }
        }
        Intent intent = new Intent("job.service.broad.action.progress");
        intent.putParcelableArrayListExtra("job.service.extra.task.list", tasks);
        intent.putParcelableArrayListExtra("job.service.progress", progresses);
        broadcast(intent);
    }

    private void executed(Task task, Progress progress, Exception e) {
        Intent intent = new Intent("job.service.broad.action.task.executed");
        intent.putExtra("job.service.task", task);
        intent.putExtra("job.service.progress", progress);
        intent.putExtra("job.service.broad.extra.exception", e);
        broadcast(intent);
    }

    private void broadcast(Intent intent) {
        // Setting the package keeps each broadcast inside this app, and the permission limits
        // receivers to those that hold it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent, JobServiceManager.RECEIVER_PERMISSION);
    }
}
