/*
 * Runs a single shared app-version check through JobServiceManager and reacts to its results.
 * check or silentCheck stores the url, Activity and mode, then registers this object as a job
 * listener. onServiceInitialized queues a VersionCheckTask. onTaskExecuted tells the two task ids
 * apart and then either notifies listeners, opens the update prompt, or starts a background
 * download that later opens SilentDownloadedActivity. Mode, context, remote version and download
 * file live in fields, so each new check overwrites the state of the one before.
 */
package com.alnelin.versionchecklibrary;

import android.app.Activity;
import android.content.Intent;

import com.alnelin.common.versioncontroller.ApplicationUtils;
import com.alnelin.common.versioncontroller.Version;
import com.alnelin.jobservice.JobServiceManager;
import com.alnelin.jobservice.executors.extensions.downloader2.DownloadTask;
import com.alnelin.jobservice.executors.extensions.version.VersionCheckTask;
import com.alnelin.jobservice.executors.extensions.version.executor.VersionCheckProgress;
import com.alnelin.jobservice.task.Progress;
import com.alnelin.jobservice.task.Task;

import java.io.File;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 版本检测管理器
 */
public class VersionChecker extends JobServiceManager.SimpleJobServiceListener {

    //单例
    private static VersionChecker INSTANCE = new VersionChecker();
    //请求版本更新数据标识
    private long mVersionCheckWhat;
    //更新版本下载的文件的标识
    private long mNewVersionDownloadWhat = 10323L;
    //上次发现的新版本
    private Version mRemoteVersion;
    //检测版本更新的url
    private String mUrl;

    //版本检测监听集合
    private LinkedBlockingQueue<VersionCheckListener> mListeners = new LinkedBlockingQueue<VersionCheckListener>();

    //上下文,用来启动界面
    private Activity mContext;


    //是否正在静默检测
    private boolean silent;
    //下载版本的文件
    private File mDownloadFile;


    /**
     * 单例构造
     */
    private VersionChecker() {
    }

    //单例
    public static VersionChecker getInstance() {
        // Built when the class loads, so every caller shares one url, mode, context and listener
        // queue.
        return INSTANCE;
    }

    /**
     * 检测版本更新
     *
     * @param context 当前界面
     * @param url     检测更新的服务链接
     */
    public void check(Activity context, String url) {
        // Fields are set before registering because onServiceInitialized reads mUrl. If the
        // service is not yet created, the request waits for the inherited onServiceInitialized
        // callback.
        mUrl = url;
        silent = false;
        mContext = context;
        JobServiceManager jsm = JobServiceManager.getInstance();
        jsm.init(context);//初始化JobService
        jsm.registerJobServiceListener(this); //设置监听
        if (jsm.jobServiceIsCreated()) {
            //如果JobService已经初始化并创建完毕,那么直接开始请求数据
            onServiceInitialized();
        }
    }

    /**
     * 静默检测更新
     *
     * @param context 当前界面
     * @param url     检测更新的服务链接
     */
    public void silentCheck(Activity context, String url) {
        // Same flow as check, but silent=true sends a newly found version to a background download
        // instead of the prompt screen.
        mUrl = url;
        mContext = context;
        silent = true;
        JobServiceManager jsm = JobServiceManager.getInstance();
        jsm.init(context);//初始化JobService
        jsm.registerJobServiceListener(this); //设置监听
        if (jsm.jobServiceIsCreated()) {
            //如果JobService已经初始化并创建完毕,那么直接开始请求数据
            onServiceInitialized();
        }

    }

    /**
     * The Random is seeded with a constant, so nextLong returns the same value on every call and
     * the id changes only through System.nanoTime. The sum may wrap on overflow, which does not
     * matter because the id is only compared for equality in onTaskExecuted.
     */
    @Override
    public void onServiceInitialized() {
        //生成一个标识
        mVersionCheckWhat = System.nanoTime() + new Random(Long.MAX_VALUE).nextLong();
        // Carries the current time, the "version_check" tag and the url stored by check or
        // silentCheck.
        VersionCheckTask task = new VersionCheckTask(mVersionCheckWhat, System.currentTimeMillis(), "version_check", 0L, mUrl);
        //将任务添加到服务执行
        JobServiceManager.getInstance().addTask(task);
    }


    /**
     * Progress updates are ignored; only completion matters here.
     */
    @Override
    public void onProgress(HashMap<Task, Progress> progresses) {
    }

    @Override
    public void onTaskExecuted(Task task, Exception e, Progress progress) {
        // Results are matched by what: the id made in onServiceInitialized, or the fixed download
        // id 10323.
        if (task.getWhat() == mVersionCheckWhat) {
            if (e == null) {
                // The cast relies on the check task reporting a VersionCheckProgress.
                VersionCheckProgress vcp = (VersionCheckProgress) progress;
                mRemoteVersion = vcp.getRemoteVersion();
                // When isLatestVersion returns false, the remote version is treated as newer and
                // the update path runs.
                boolean isLatest = ApplicationUtils.isLatestVersion(vcp.getRemoteVersion(), vcp.getLocVersion());
                if (!isLatest) {
                    //通知监听者,发现了新的版本
                    for (VersionCheckListener listener : mListeners) {
                        // Listeners hear about the new version before any download or screen
                        // starts; isForceUpdate comes from the remote Version.
                        listener.onNewVersionFound(this, vcp.getLocVersion(), vcp.getRemoteVersion(), vcp.getRemoteVersion().isForceUpdate());
                    }
                    //移除检测任务
                    JobServiceManager.getInstance().removeTask(task.getWhat());
                    // In silent mode the listener stays registered so the download result comes
                    // back here. Any earlier download with the same fixed id is removed first, so
                    // only one runs.
                    if (silent) {
                        //后台加载,检测到新版本之后,直接将下载任务发送到后台执行
                        JobServiceManager.getInstance().removeTask(mNewVersionDownloadWhat);
                        //获取新版本的文件
                        mDownloadFile = ApplicationUtils.getNewVersionDownloadFile(mContext, vcp.getRemoteVersion());
                        //静默下载
                        JobServiceManager.getInstance().addTask(new DownloadTask(vcp.remoteVersion.getUrl(), mDownloadFile.getAbsolutePath(), "GET", 1, mNewVersionDownloadWhat, "downloader"));
                    } else {
                        //停止监听
                        JobServiceManager.getInstance().unregisterJobServiceListener(this);
                        // 需要更新的情况,跳转到提示用户更新的界面
                        Intent intent = new Intent(mContext, FoundNewVersionActivity.class);
                        // The same extra key is used later when the silent download finishes.
                        intent.putExtra("extra.version.obj", vcp.getRemoteVersion());
                        mContext.startActivity(intent);
                    }
                } else {
                    //最新版本无需更新的情况
                    // done with this check: the next one registers again
                    JobServiceManager.getInstance().unregisterJobServiceListener(this);
                    // Runs after unregistering, so a listener that starts another check registers
                    // anew.
                    for (VersionCheckListener listener : mListeners) {
                        listener.onLatestVersion(this, vcp.getLocVersion(), vcp.getRemoteVersion());
                    }
                }

            } else {
                //检测版本更新失败
                JobServiceManager.getInstance().unregisterJobServiceListener(this);
                // On failure there is no retry; listeners receive the exception.
                for (VersionCheckListener listener : mListeners) {
                    listener.onVersionCheckFailure(this, e);
                }
            }

        } else if (task.getWhat() == mNewVersionDownloadWhat) {
            // On error the download is resumed instead of reported, so download failures never
            // reach listeners and this object stays registered.
            if (e == null) {
                //下载完成
                //将任务移除
                JobServiceManager.getInstance().removeTask(task.getWhat());
                //启动静默下载完成界面
                Intent intent = new Intent(mContext, SilentDownloadedActivity.class);
                // Unlike the FoundNewVersionActivity launch, this start adds
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // mRemoteVersion and mDownloadFile were saved when the new version was found; they
                // are the only link from this completion back to that check.
                intent.putExtra("extra.version.obj", mRemoteVersion);
                intent.putExtra("extra.downloaded.file.path", mDownloadFile.getAbsolutePath());
                mContext.startActivity(intent);
                //注销监听
                JobServiceManager.getInstance().unregisterJobServiceListener(this);
            } else {
                //继续下载
                JobServiceManager.getInstance().resumeTask(task.getWhat());
            }
        }
    }

    /**
     * 注册监听
     *
     * @param versionCheckListener 监听
     */
    public void registerVersionCheckListener(VersionCheckListener versionCheckListener) {
        // Null is ignored. The queue accepts duplicates, so registering a listener twice makes its
        // callbacks fire twice.
        if (versionCheckListener != null) {
            mListeners.add(versionCheckListener);
        }
    }

    /**
     * 注销监听
     *
     * @param versionCheckListener 监听
     */
    public void unregisterVersionCheckListener(VersionCheckListener versionCheckListener) {
        // Removes one matching occurrence; a listener added twice needs two calls.
        if (versionCheckListener != null) {
            mListeners.remove(versionCheckListener);
        }
    }

    /**
     * 提示用户更新的Dialog 消失过后的回调
     *
     * @param remoteVersion 获取到的版本数据
     */
    public void onUpdateDialogDismiss(Version remoteVersion) {
        // LinkedBlockingQueue iteration is weakly consistent, so a listener may register or
        // unregister during this loop without a ConcurrentModificationException.
        for (VersionCheckListener versionCheckListener : mListeners) {
            versionCheckListener.onUpdateDialogDismissed(this, remoteVersion);
        }
    }

    /**
     * 版本检测回调
     */
    public interface VersionCheckListener {

        /**
         * 发现新的版本
         *
         * @param versionChecker 检测器
         * @param locVersion     本地版本
         * @param remoteVersion  远程版本
         * @param isForceUpdate  是否是强制更新
         */
        void onNewVersionFound(VersionChecker versionChecker, Version locVersion, Version remoteVersion, boolean isForceUpdate);

        /**
         * 这个是最新的版本,无需更新
         *
         * @param versionChecker 检测器
         * @param locVersion     本地版本
         * @param remoteVersion  远程版本
         */
        void onLatestVersion(VersionChecker versionChecker, Version locVersion, Version remoteVersion);

        /**
         * 检测远程可用版本出现了错误
         *
         * @param versionChecker 检测器
         * @param exception      异常对象
         */
        void onVersionCheckFailure(VersionChecker versionChecker, Exception exception);

        /**
         * 当提供给用户升级的Dialog被关闭的时候回调
         *
         * @param versionChecker 检测器
         * @param remoteVersion  远程版本
         */
        void onUpdateDialogDismissed(VersionChecker versionChecker, Version remoteVersion);
    }
}
