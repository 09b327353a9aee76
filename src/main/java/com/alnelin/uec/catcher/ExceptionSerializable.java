package com.alnelin.uec.catcher;

import android.content.Context;

/**
 * @function 崩溃记录序列化
 */
public interface ExceptionSerializable {


    /**
     * 序列化异常记录
     *
     * @param context  上下文
     * @param path     保存路径
     * @param fileName 文件名
     * @param ex       异常
     */
    boolean serialize(Context context, String path, String fileName, Throwable ex);

    /**
     * 获取保存崩溃记录的路径
     *
     * @param context 系统上下文
     * @return 记录存放的路径
     */
    String getCRDir(Context context);

    /**
     * @param context 上下文
     * @return 崩溃文件的文件名 文件必须是在当前应用崩溃记录存放路径之下
     */
    String[] getCRFileNames(Context context);

    /**
     * @param context 系统上下文
     * @param e       应用未捕获异常。
     * @return 对应的异常生成的记录要存放的文件名
     */
    String getCRFileName(Context context, Throwable e);

}
