/*
 * Controls a separately running JobService from the app side: every command is an explicit
 * startService intent that carries an integer "job.service.action" code plus extras, and the
 * service's replies come back as broadcasts that the inner Receiver turns into JobServiceListener
 * callbacks. The state is static and shared through the single instance: the context, the
 * receiver, and a created flag that only the receiver sets. init must run first. Until the service
 * reports created or initialized, most commands are dropped; addTask and removeTask called with
 * waiting enabled are queued instead and replayed when that report arrives.
 */
package com.alnelin.jobservice;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 工作服务管理类
 */
public class JobServiceManager {
    private static final boolean DEBUG = false;
    /**
     * Set by init, which prefers the application context because this static field outlives any
     * single component; while it is null, initChecker throws IllegalStateException.
     */
    private static Context mContext;
    /**
     * Passed to registerReceiver, so Receiver only gets broadcasts from senders that hold this
     * permission.
     */
    public static final String RECEIVER_PERMISSION = "com.android.permission.jobservice.mount.receiver";
    private static Receiver mReceiver;
    private static final JobServiceManager INSTANCE = new JobServiceManager();
    /**
     * Set true by the created or initialized broadcast and false by the destroyed one. Apart from
     * init and stopService, each method that sends an intent does so only while this is true.
     */
    private static boolean mJobServiceCreated;
    /**
     * 是否自动发布任务进度,默认 false
     */
    private static boolean mAutoPublish;

    private JobServiceManager() {
    }

    /**
     * 获取实例
     *
     * @return {@link JobServiceManager}
     */
    public static JobServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Holds deferred calls. Each queued Runnable re-invokes addTask or removeTask with waiting
     * off, and runPendingEvents drains them first in, first out.
     */
    private LinkedList<Runnable> eventQueue = new LinkedList<>();

    public boolean isAutoPublish() {
        return mAutoPublish;
    }

    /**
     * 该JobService是否已近创建
     *
     * @return true 已近创建,否则 false
     */
    public boolean jobServiceIsCreated() {
        // Before init this throws instead of returning false.
        initChecker();
        return mJobServiceCreated;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // A null context is rejected before any shared state changes.
        if (context == null) throw new IllegalArgumentException("Context con not be null");
        // Until creation is reported, every call repeats both start requests; afterwards the
        // service is not contacted, and listeners get onServiceInitialized directly on the
        // caller's thread.
        if (!mJobServiceCreated) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // Registering before the start commands ensures the created and initialized broadcasts
            // sent in reply are not missed. The receiver is registered once, however often init
            // runs before creation is reported.
            registerReceiver();
            /*
              启动指定的 Service
             */
            Intent intent = getIntent();
            // Two separate start requests go out in this order: the first with no action extra,
            // the second with code -17 on a freshly built intent.
            mContext.startService(intent);
            /*
            通知 初始化
             */
            intent = getIntent();
            intent.putExtra("job.service.action", -17);
            mContext.startService(intent);
        } else {
            synchronized (mJobServiceListeners) {
                for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                    jobServiceListener.onServiceInitialized();
                }
            }
        }
    }

    /**
     * 停止JobService
     */
    public void stopService() {
        // Sent whatever the created flag says, unlike the other commands; it relies on init having
        // set mContext.
        Intent intent = getIntent();
        intent.putExtra("job.service.action", -10);
        mContext.startService(intent);
    }

    /**
     * 注册广播接收器
     */
    void registerReceiver() {
        // registerReceiver and unregisterReceiver both need mContext, so they throw if init has
        // not run.
        initChecker();
        // registered once: init runs again until the service reports it was created
        if (mReceiver != null) return;
        mReceiver = new Receiver();
        IntentFilter filters = new IntentFilter();
        //广播过滤器
        filters.addAction("job.service.broad.action.task.list");
        filters.addAction("job.service.broad.action.progress");
        filters.addAction("job.service.broad.action.remove.task.result");
        filters.addAction("job.service.broad.action.service.created");
        filters.addAction("job.service.broad.action.service.destroyed");
        filters.addAction("job.service.broad.action.service.initialized");
        filters.addAction("job.service.broad.action.stop.task.result");
        filters.addAction("job.service.broad.action.resume.task.result");
        filters.addAction("job.service.broad.action.task.executed");
        // With a null scheduler handler, onReceive runs on the main thread, and so do all listener
        // callbacks and runPendingEvents.
        mContext.registerReceiver(mReceiver, filters, RECEIVER_PERMISSION, null);

    }

    /**
     * 取消注册广播接收器
     */
    void unregisterReceiver() {
        initChecker();
        // Clearing the field lets a later registerReceiver call register a new receiver instead of
        // returning early.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 检查JobService是否初始化
     */
    void initChecker() {
        if (mContext == null) {
            throw new IllegalStateException("Must be initialized before use.");
        }
    }

    /**
     * 执行在服务创建前排队等待的操作
     */
    private void runPendingEvents() {
        Runnable event;
        // Called from the receiver only after the flag is set, so each replayed addTask or
        // removeTask sends its intent instead of queueing itself again.
        while ((event = eventQueue.poll()) != null) {
            event.run();
        }
    }

    /**
     * Static and package-visible. Iteration, add and remove all lock the queue itself, so a
     * registration from another thread waits for any dispatch in progress. A listener that
     * unregisters inside its own callback does not fail, because the lock is reentrant and the
     * queue's iterator is weakly consistent.
     */
    static final ConcurrentLinkedQueue<JobServiceListener> mJobServiceListeners = new ConcurrentLinkedQueue<>();


    /**
     * 注册 JobServiceListener
     */
    public void registerJobServiceListener(JobServiceListener jobServiceListener) {
        // Null is rejected. Adding the same listener twice stores it twice, and it is then called
        // twice per event.
        if (jobServiceListener == null) throw new IllegalArgumentException();
        synchronized (mJobServiceListeners) {
            mJobServiceListeners.add(jobServiceListener);
        }
    }

    /**
     * 取消注册 JobServiceListener
     */
    public void unregisterJobServiceListener(JobServiceListener jobServiceListener) {
        if (jobServiceListener == null) throw new IllegalArgumentException();
        synchronized (mJobServiceListeners) {
            // Removes a single occurrence, so a listener added twice must be removed twice.
            mJobServiceListeners.remove(jobServiceListener);
        }
    }

    /**
     * 添加任务
     *
     * @param task                  任务
     * @param waitCreateIfNotCreate true ,如果 {@link JobService}没有创建的话,等待创建完成之后再执行,否则直接忽略
     */
    public void addTask(final Task task, final boolean waitCreateIfNotCreate) {
        // Once the service is created, the task travels as an intent extra with action code 1.
        // Otherwise it is queued only when waitCreateIfNotCreate is true, and silently dropped
        // when it is false.
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.task", task);
            intent.putExtra("job.service.action", 1);
            mContext.startService(intent);
        } else {
            if (waitCreateIfNotCreate) {
                eventQueue.add(new Runnable() {
                    @Override
                    public void run() {
                        // Replayed with false, so a replay never queues itself a second time.
                        addTask(task, false);
                    }
                });
            }
        }
    }

    /**
     * 添加任务
     * 如果 {@link JobService}没有创建的话,直接忽略
     *
     * @param task 任务
     */
    public void addTask(final Task task) {
        addTask(task, false);
    }

    /**
     * 移除指定的任务
     *
     * @param what                  该任务的 {@link Task#getWhat()}属性
     * @param waitCreateIfNotCreate true ,如果 {@link JobService}没有创建的话,等待创建完成之后再执行,否则直接忽略
     */
    public void removeTask(final long what, boolean waitCreateIfNotCreate) {
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.task.what", what);
            intent.putExtra("job.service.action", -1);
            mContext.startService(intent);
        } else {
            if (waitCreateIfNotCreate) {
                eventQueue.add(new Runnable() {
                    @Override
                    public void run() {
                        JobServiceManager.this.removeTask(what, false);
                    }
                });
            }
        }
    }

    /**
     * 移除指定的任务,如果 {@link JobService}没创建的话,直接忽略
     *
     * @param what 该任务的 {@link Task#getWhat()}属性
     */
    public void removeTask(final long what) {
        // Behaves like removeTask(what, false): nothing is queued, so a call made before creation
        // is lost.
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.task.what", what);
            intent.putExtra("job.service.action", -1);
            mContext.startService(intent);
        }
    }

    /**
     * 要求 jobService 自动发布进度
     *
     * @param time 每次发布进度的时间间隔(ms)
     */
    public void setAutoPublishProgressInterval(long time) {
        // Unlike autoPublish, this throws before init. mAutoPublish becomes true only when the
        // command is actually sent; for example, time 500 sends interval 500L with code -8.
        initChecker();
        if (mJobServiceCreated) {
            mAutoPublish = true;
            Intent intent = getIntent();
            intent.putExtra("job.service.action", -8);
            intent.putExtra("job.service.task.automatic.update.progress", true);//自动发布进度
            intent.putExtra("job.service.task.automatic.progress.interval", time);
            mContext.startService(intent);
        }
    }

    /**
     * 停止指定的任务
     *
     * @param what 该任务的 {@link Task#getWhat()}属性
     */
    public void stopTask(long what) {
        // Dropped silently before creation; unlike addTask and removeTask, nothing is queued for
        // stop or resume.
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.action", -2);
            intent.putExtra("job.service.task.what", what);
            mContext.startService(intent);
        }
    }

    /**
     * 恢复指定的任务
     *
     * @param what 该任务的 {@link Task#getWhat()}属性
     */
    public void resumeTask(long what) {
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.action", -6);
            intent.putExtra("job.service.task.what", what);
            mContext.startService(intent);
        }
    }

    /**
     * 自动发布 {@link Progress}
     *
     * @param autoPublish true 自动推送 {@link Progress}数据,否则不推送
     */
    public void autoPublish(boolean autoPublish) {
        if (mJobServiceCreated) {
            // mAutoPublish mirrors the last value sent, and the interval is fixed at 2000 ms. For
            // another interval use setAutoPublishProgressInterval, which always sends true.
            mAutoPublish = autoPublish;
            Intent intent = getIntent();
            intent.putExtra("job.service.action", -8);
            intent.putExtra("job.service.task.automatic.update.progress", autoPublish);//自动发布进度
            intent.putExtra("job.service.task.automatic.progress.interval", 2000L);//自动发布进度时间间隔
            mContext.startService(intent);
        }
    }

    /**
     * 发布一次 {@link Progress}
     */
    public void publishOnceProgress() {
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.action", -9);
            mContext.startService(intent);
        }
    }

    /**
     * 添加任务的Factory
     *
     * @param className 任务工厂的类名
     */
    public void addFactory(String className) {
        // Only the class name string is sent; nothing here checks it.
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.action", -3);
            intent.putExtra("job.service.factory.clazz.name", className);
            mContext.startService(intent);
        }
    }

    @NonNull
    protected Intent getIntent() {
        // Each call builds a new explicit intent for JobService, so extras put by one command
        // never carry over into the next.
        return new Intent(mContext, JobService.class);
    }

    /**
     * The notification and its id travel as extras with code -18; nothing is sent before creation.
     */
    public final void startForeground(int notifyId, Notification notification) {
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.broad.extra.notification", notification);
            intent.putExtra("job.service.broad.extra.notify.id", notifyId);
            intent.putExtra("job.service.action", -18);
            mContext.startService(intent);
        }
    }

    public final void stopForeground(boolean removeNotify) {
        if (mJobServiceCreated) {
            Intent intent = getIntent();
            intent.putExtra("job.service.broad.extra.remove.notification", removeNotify);
            intent.putExtra("job.service.action", -19);
            mContext.startService(intent);
        }
    }

    private class Receiver extends BroadcastReceiver {
        private static final String TAG = "JobServiceManager$Receiver";
        /**
         * Reused for every progress broadcast: it is cleared and refilled each time, so listeners
         * always receive the same map instance, and its contents change on the next update.
         */
        private final HashMap<Task, Progress> PROGRESS_HASH_MAP = new HashMap<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Intents with a null or empty action are ignored.
            if (TextUtils.isEmpty(action)) return;

            // The flag must be set before runPendingEvents, because each replayed call sends only
            // while it is true.
            if ("job.service.broad.action.service.created".equals(action)) {
                mJobServiceCreated = true;
                synchronized (mJobServiceListeners) {
                    for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                        jobServiceListener.onServiceCreated();
                    }
                }
                runPendingEvents();

            } else if ("job.service.broad.action.service.destroyed".equals(action)) {
                // The pending queue is left untouched; anything queued from now on waits for the
                // next created or initialized broadcast.
                mJobServiceCreated = false;
                synchronized (mJobServiceListeners) {
                    for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                        jobServiceListener.onServiceDestroyed();
                    }
                }

            } else if ("job.service.broad.action.task.list".equals(action)) {
                synchronized (mJobServiceListeners) {
                    for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                        // The list extra is passed on unchecked, so listeners receive null when it
                        // is missing.
                        jobServiceListener.onTaskListObtained(intent.getParcelableArrayListExtra("job.service.extra.task.list"));
                    }
                }

            } else if ("job.service.broad.action.progress".equals(action)) {
                // Any exception, whether from a malformed extra or from a listener, is printed and
                // stops delivery to the remaining listeners for this broadcast.
                try {
                    ArrayList<Task> taskList = intent.getParcelableArrayListExtra("job.service.extra.task.list");
                    ArrayList<Progress> progressList = intent.getParcelableArrayListExtra("job.service.progress");
                    // The lists are paired by index and must be the same length. For example,
                    // three tasks with two progresses deliver nothing and leave the previous map
                    // contents in place. With three of each, a pair whose progress getTask()
                    // differs from the task's getWhat() is skipped, so the map may hold fewer than
                    // three entries.
                    if (taskList != null && progressList != null && taskList.size() == progressList.size()) {
                        PROGRESS_HASH_MAP.clear();
                        Task temp;
                        Progress tmp;
                        for (int i = 0; i < progressList.size(); i++) {
                            temp = taskList.get(i);
                            tmp = progressList.get(i);
                            if (tmp.getTask() == temp.getWhat()) {
                                PROGRESS_HASH_MAP.put(temp, tmp);
                            }
                        }
                        synchronized (mJobServiceListeners) {
                            for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                                jobServiceListener.onProgress(PROGRESS_HASH_MAP);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("job.service.broad.action.remove.task.result".equals(action)) {
                try {
                    Task task = intent.getParcelableExtra("job.service.task");
                    // A missing exception extra gives null, which listeners receive as is. An
                    // extra that is not an Exception throws ClassCastException, which the catch
                    // below prints.
                    Exception e = (Exception) intent.getSerializableExtra("job.service.broad.extra.exception");
                    synchronized (mJobServiceListeners) {
                        for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                            jobServiceListener.onTaskRemoved(task, e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("job.service.broad.action.service.initialized".equals(action)) {
                // Handled like the created broadcast apart from the callback, so either broadcast
                // alone marks the service usable and drains the queue.
                mJobServiceCreated = true;
                synchronized (mJobServiceListeners) {
                    for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                        jobServiceListener.onServiceInitialized();
                    }
                }
                runPendingEvents();
            } else if ("job.service.broad.action.stop.task.result".equals(action)) {
                try {
                    Task task = intent.getParcelableExtra("job.service.task");
                    Exception e = (Exception) intent.getSerializableExtra("job.service.broad.extra.exception");
                    synchronized (mJobServiceListeners) {
                        for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                            jobServiceListener.onTaskStopped(task, e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("job.service.broad.action.resume.task.result".equals(action)) {//返回任务恢复结果
                try {
                    Task task = intent.getParcelableExtra("job.service.task");
                    Exception e = (Exception) intent.getSerializableExtra("job.service.broad.extra.exception");
                    synchronized (mJobServiceListeners) {
                        for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                            jobServiceListener.onTaskResumed(task, e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("job.service.broad.action.task.executed".equals(action)) {//返回任务执行结果
                try {
                    Task task = intent.getParcelableExtra("job.service.task");
                    // Null when the broadcast carries no progress extra.
                    Progress progress = intent.getParcelableExtra("job.service.progress");
                    Exception e = (Exception) intent.getSerializableExtra("job.service.broad.extra.exception");
                    synchronized (mJobServiceListeners) {
                        for (JobServiceListener jobServiceListener : mJobServiceListeners) {
                            jobServiceListener.onTaskExecuted(task, e, progress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * JobService 状态监视器
     */
    public interface JobServiceListener {
        /**
         * JobService创建时调用
         */
        void onServiceCreated();

        /**
         * JobService初始化时调用
         */
        void onServiceInitialized();

        /**
         * JobService销毁时调用
         */
        void onServiceDestroyed();

        /**
         * 当任务执行完成时调用
         *
         * @param task     已经执行的任务
         * @param e        任务执行时产生的异常,如果有的话,否则是 {@code null}
         * @param progress 任务的执行进度,如果没有,为 {@code null}
         */
        void onTaskExecuted(Task task, Exception e, Progress progress);

        /**
         * 当停止指定任务的结果返回时调用
         *
         * @param task 指定的任务
         * @param e    异常,如果有的话
         */
        void onTaskStopped(Task task, Exception e);

        /**
         * 当恢复指定任务的结果返回时调用
         *
         * @param task 指定的任务
         * @param e    异常,如果有的话
         */
        void onTaskResumed(Task task, Exception e);

        /**
         * 当移除指定的任务时调用
         *
         * @param task 当前已经移除的任务
         * @param e    移除任务时产生的异常,如果有的话,否则是 {@code null}
         */
        void onTaskRemoved(Task task, Exception e);

        /**
         * 当查询到当前 {@link JobService} 运行的任务列表时调用
         *
         * @param tasks 任务列表
         */
        void onTaskListObtained(ArrayList<Task> tasks);

        /**
         * 当 {@link JobService} 的进度更新时调用
         *
         * @param progressHashMap 当前  {@link JobService} 的进度
         */
        void onProgress(HashMap<Task, Progress> progressHashMap);
    }

    /**
     * Less part implements of {@link JobServiceManager.JobServiceListener}
     */
    public static class SimpleJobServiceListener implements JobServiceListener {
        /**
         * Empty implementations of every callback, so a subclass overrides only the events it
         * needs.
         */
        @Override
        public void onServiceCreated() {

        }

        @Override
        public void onServiceInitialized() {

        }

        @Override
        public void onServiceDestroyed() {

        }

        @Override
        public void onTaskExecuted(Task task, Exception e, Progress progress) {

        }

        @Override
        public void onTaskStopped(Task task, Exception e) {

        }

        @Override
        public void onTaskResumed(Task task, Exception e) {

        }

        @Override
        public void onTaskRemoved(Task task, Exception e) {

        }

        @Override
        public void onTaskListObtained(ArrayList<Task> tasks) {

        }

        /**
         * The map is the Receiver's reused instance, so entries needed beyond this call have to be
         * copied out.
         */
        @Override
        public void onProgress(HashMap<Task, Progress> progressHashMap) {

        }
    }
}
