package com.alnelin.uec.catcher;

import android.content.Context;

/**
 * Crash handling contract; files are names resolved against path.
 */
public interface ExceptionHandler {

    /**
     * 处理未捕获异常
     *
     * @param context 上下文
     * @param ex      未捕获异常
     * @param path    保存的路径
     * @param files   崩溃的文件记录存放的位置
     */
    boolean handleException(Context context, Throwable ex, String path, String[] files);

    /**
     * 处理捕获到的异常 成功
     *
     * @param context 上下文
     */
    void handleSuccessful(Context context);

    /**
     * 应用启动之时 上报异常
     *
     * @param context 上下文
     * @param path    崩溃记录的路径
     * @param files   崩溃的文件记录存放的位置
     */
    void reportOnLaunch(Context context, String path, String[] files);

}
