package com.alnelin.uec.catcher.utils;

import android.content.Context;

import com.alnelin.uec.catcher.ExceptionHandler;
import com.alnelin.uec.catcher.ExceptionSerializable;

/**
 * The uncaught-exception handler: writes each crash with the serializer and hands the records to
 * the handler; records left by an earlier run are reported at init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler sInstance = new CrashHandler();

    private Context mContext;
    private ExceptionSerializable mSerializable;
    private ExceptionHandler mHandler;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void setDefaultExceptionSerializable(ExceptionSerializable serializable) {
        mSerializable = serializable;
    }

    /**
     * Becomes the default handler of uncaught exceptions, and reports the records already there.
     */
    public void init(Context context, ExceptionHandler handler) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mHandler = handler;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        String[] names = mSerializable.getCRFileNames(mContext);
        if (names.length > 0) {
            mHandler.reportOnLaunch(mContext, mSerializable.getCRDir(mContext), names);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String dir = mSerializable.getCRDir(mContext);
        mSerializable.serialize(mContext, dir, mSerializable.getCRFileName(mContext, ex), ex);
        if (mHandler.handleException(mContext, ex, dir, mSerializable.getCRFileNames(mContext))) {
            mHandler.handleSuccessful(mContext);
        } else if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
