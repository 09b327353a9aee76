/*
 * Launcher screen that runs a version check on creation, then either enters the app through the
 * subclass's onEntry or finishes. Each VersionChecker callback first unregisters this listener,
 * then posts HANDLER_WHAT_ENTER or HANDLER_WHAT_FINISH to mHandler. The enter path waits until at
 * least MIN_WAIT_TIME has passed since onCreate, calls onEntry with a first-use flag kept in
 * SharedPreferences, and finishes. Subclasses supply the check URL, whether a failed check must
 * end the app, and the entry action.
 */
package com.alnelin.versionchecklibrary;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.alnelin.common.activities.BaseCommonActivity;
import com.alnelin.common.utils.ALog;
import com.alnelin.common.utils.BaseWeakHandler;
import com.alnelin.common.versioncontroller.Version;

/**
 * 启动页版本检测类
 * <p/>
 * 启动时检测应用版本,根据检测结果进入主界面或退出
 *
 * @see VersionChecker
 * @see VersionCheckLauncherActivity#onEntry(boolean)
 * @see VersionCheckLauncherActivity#getVersionCheckUrl()
 * @see VersionCheckLauncherActivity#USE_RECORD_SHARED_PREFERENCES
 * @see VersionCheckLauncherActivity#KEY_IS_USE
 * @see VersionCheckLauncherActivity#KEY_VERSION_CODE
 */
public abstract class VersionCheckLauncherActivity extends BaseCommonActivity implements VersionChecker.VersionCheckListener {

    /**
     * The minimum time, in milliseconds, from onCreate until entry.
     */
    private static final long MIN_WAIT_TIME = 3000;
    /**
     * After a failed forced check, finishing is delayed by this many milliseconds once the toast
     * is shown.
     */
    private static final long EXIT_DELAY = 1000;


    private static final int HANDLER_WHAT_ENTER = 35;
    private static final int HANDLER_WHAT_FINISH = 36;
    private static final String USE_RECORD_SHARED_PREFERENCES = "use.recor._share.references";
    private static final String KEY_IS_USE = "key_is_use";// 是否已使用过
    private static final String KEY_VERSION_CODE = "key_version_code";// 上次使用时的版本号

    private long entryTime;
    private BaseWeakHandler mHandler = new BaseWeakHandler<VersionCheckLauncherActivity>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_WHAT_ENTER:

                    // Nanoseconds are divided by 1,000,000 to get milliseconds. If the check took
                    // 1200 ms, entry waits 1800 ms; if it took 4000 ms, max(-1000, 0) enters at
                    // once.
                    long consumedTime = (System.nanoTime() - entryTime) / 1000000;// 计算出耗时 需要转换成毫秒

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The first-use flag is read at entry time, and reading it also
                            // records this launch.
                            onEntry(isFirstUse());
                            finish();
                        }
                    }, Math.max(MIN_WAIT_TIME - consumedTime, 0));// 至少等待 MIN_WAIT_TIME 后再进入


                    break;
                case HANDLER_WHAT_FINISH:       //延迟结束本Activity
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, EXIT_DELAY);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 隐藏标题栏并全屏,记录启动时间
     * 然后进行版本检测
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate, ahead of any content being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
        super.onCreate(savedInstanceState);
        // This is the baseline that HANDLER_WHAT_ENTER measures the elapsed check time against.
        entryTime = System.nanoTime();
        VersionChecker vc = VersionChecker.getInstance();
        vc.registerVersionCheckListener(this);// 注册监听事件

        // The result comes back only through the listener callbacks below.
        vc.check(this, getVersionCheckUrl());
    }


    /***
     * 判断是否第一次使用应用(未使用过或版本号已变化)
     *
     * @return true 如果是第一次使用 false则不是
     * @see #USE_RECORD_SHARED_PREFERENCES
     * @see #KEY_IS_USE
     * @see #KEY_VERSION_CODE
     */
    private boolean isFirstUse() {
        boolean isFirst = false;
        SharedPreferences sp = null;
        int currentVersionCode = 0;
        try {
            sp = getSharedPreferences(USE_RECORD_SHARED_PREFERENCES, MODE_PRIVATE);
            boolean oldVersionIsUse = sp.getBoolean(KEY_IS_USE, false);
            // A missing record reads as version code 1 and as not used yet.
            int oldVersionCode = sp.getInt(KEY_VERSION_CODE, 1);
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 1);
            currentVersionCode = info.versionCode;
            // Launches count as first use after any change of version code, or when the same
            // version has not been marked used. For example, stored 5 with current 6 gives true,
            // and stored 6 unused with current 6 gives true.
            if (oldVersionCode != currentVersionCode) {//是否更新
                isFirst = true;
            } else if (!oldVersionIsUse) {// 是否使用
                isFirst = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ALog.e(TAG, e);
        }
        // The record is written on every call, so a second call for the same version returns
        // false.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_USE, true);
        editor.putInt(KEY_VERSION_CODE, currentVersionCode);
        editor.commit();

        return isFirst;
    }

    /**
     * 升级对话框关闭时回调,非强制更新时进入主界面
     *
     * @param vc            VersionChecker 实例
     * @param remoteVersion 后台最新版本
     */
    @Override
    public void onUpdateDialogDismissed(VersionChecker vc, Version remoteVersion) {
        vc.unregisterVersionCheckListener(this);
        // For a forced update, or a null version, nothing is posted, so the app is not entered
        // from here.
        if (remoteVersion != null && !remoteVersion.isForceUpdate())
            mHandler.sendEmptyMessage(HANDLER_WHAT_ENTER);// 进入主界面

    }

    /**
     * 当发现当前版本为最新版本时
     *
     * @param vc            VersionChecker 实例
     * @param locVersion    当前版本
     * @param remoteVersion 远端版本
     */
    @Override
    public void onLatestVersion(VersionChecker vc, Version locVersion, Version remoteVersion) {
        vc.unregisterVersionCheckListener(this);
        mHandler.sendEmptyMessage(HANDLER_WHAT_ENTER);// 进入主界面

    }

    /**
     * 发现有新版本
     *
     * @param vc            VersionChecker 实例
     * @param locVersion    本地版本
     * @param remoteVersion 最新版本
     * @param forceUpdate   是否强制更新
     */
    @Override
    public void onNewVersionFound(VersionChecker vc, Version locVersion, Version remoteVersion, boolean forceUpdate) {
    }

    /**
     * 当服务器请求失败时,如果必须检测版本则提示并退出
     * 如果不是 则进入主界面
     *
     * @param vc 进行版本检测的 VersionChecker
     * @param e  异常
     */
    @Override
    public void onVersionCheckFailure(VersionChecker vc, Exception e) {
        vc.unregisterVersionCheckListener(this);

        // The subclass decides whether a failed check ends the app or is ignored.
        if (foreVersionCheck()) {// 是否强制检测版本
            showToast(R.string.connect_failure_exit_application);//提示联网失败,将退出应用程序
            mHandler.sendEmptyMessage(HANDLER_WHAT_FINISH);// - 延迟进入 finish操作
        } else {
            mHandler.sendEmptyMessage(HANDLER_WHAT_ENTER);  //进入主界面
        }
    }

    /**
     * 是否一定要检查版本 如果该方法返回值为true ,但版本检测失败将直接退出
     *
     * @return 是否一定要检查版本
     * @see VersionCheckLauncherActivity#onVersionCheckFailure(VersionChecker, Exception)
     */
    public abstract boolean foreVersionCheck();

    /**
     * 获取检测的 Version请求地址
     *
     * @return 具体地址
     */
    public abstract String getVersionCheckUrl();

    /**
     * 进行业务处理的方法 (延迟进入时调用)
     *
     * @param isFirstUse 是否为第一次使用.
     */
    public abstract void onEntry(boolean isFirstUse);
}
