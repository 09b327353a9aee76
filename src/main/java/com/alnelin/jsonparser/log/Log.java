package com.alnelin.jsonparser.log;

/**
 * The parser library's log.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
