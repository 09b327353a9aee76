package com.alnelin.uec.catcher;

import android.content.Context;

import java.io.File;

/**
 * Crash records as text files, one per crash, in the app's private "crash_reports" folder.
 */
public abstract class TextExceptionSerializable implements ExceptionSerializable {

    @Override
    public String getCRDir(Context context) {
        File dir = new File(context.getFilesDir(), "crash_reports");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * @return the records' names, empty when there are none
     */
    @Override
    public String[] getCRFileNames(Context context) {
        String[] names = new File(getCRDir(context)).list();
        return names == null ? new String[0] : names;
    }

    @Override
    public String getCRFileName(Context context, Throwable e) {
        return System.currentTimeMillis() + "_" + e.getClass().getSimpleName() + ".txt";
    }
}
