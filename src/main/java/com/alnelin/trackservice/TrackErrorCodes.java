package com.alnelin.trackservice;

/**
 * 业务相关错误代码
 */
public class TrackErrorCodes {
    /**
     * 启动跑步失败
     */
    public static final int ERROR_CODE_START_FAILURE = 0x01;
    /**
     * 已经启动过跑步任务了
     */
    public static final int ERROR_CODE_START_FAILURE_ALREADY_STARTED = 0x02;
    /**
     * 暂停失败
     */
    public static final int ERROR_CODE_PAUSE_FAILURE = 0x03;
    /**
     * 恢复失败
     */
    public static final int ERROR_CODE_RESUME_FAILURE = 0x05;
    /**
     * 已经暂停了
     */
    public static final int ERROR_CODE_PAUSE_FAILURE_ALREADY_PAUSED = 0x06;
    /**
     * 没有跑步记录,无法暂停
     */
    public static final int ERROR_CODE_PAUSE_FAILURE_NO_TRACK_RECODING = 0x07;
    /**
     * 跑步记录已经在运行了,无法恢复
     */
    public static final int ERROR_CODE_RESUME_FAILURE_ALREADY_RUNNING = 0x08;
    /**
     * 没有这个跑步记录,无法恢复
     */
    public static final int ERROR_CODE_RESUME_FAILURE_NOT_TRACK_RECORD = 0x09;
    /**
     * 停止失败
     */
    public static final int ERROR_CODE_STOP_FAILURE = 0x10;
    /**
     * 已经停止了
     */
    public static final int ERROR_CODE_STOP_FAILURE_ALREADY_STOPPED = 0x11;
    /**
     * 没有跑步记录,无法停止
     */
    public static final int ERROR_CODE_STOP_FAILURE_NO_TRACK_RECODING = 0x12;
    /**
     * 没有找到匹配的跑步记录,无法恢复
     */
    public static final int ERROR_CODE_RESUME_FAILURE_NOT_FOUND_MATCHED_TRACK = 0x13;
    /**
     * 有其他任务在执行,无法继续恢复操作
     */
    public static final int ERROR_CODE_RESUME_FAILURE_HAVE_OTHER_TASK_RUNNING_CAN_NOT_RESUME = 0x14;
    /**
     * 服务没有被初始化
     */
    public static final int ERROR_CODE_NOT_INITIALIZED = 0x15;
    /**
     * 更新记录失败
     */
    public static final int ERROR_CODE_UPDATE_FAILURE = 0x16;
}
