package com.alnelin.common.utils;

/**
 * Durations as text and numbers.
 */
public class TimeUtils {

    /**
     * @return the milliseconds as hours
     */
    public static float format_Float_Hour(long millis) {
        return millis / 3600000f;
    }

    /**
     * @return the milliseconds as "HH:mm:ss"
     */
    public static String format_Hours_Minute_Second(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
