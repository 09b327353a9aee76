package com.belmemex.mountaineerin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class DateStringLong {

    /**
     * @param millis  epoch milliseconds
     * @param pattern a {@link SimpleDateFormat} pattern
     * @return the date in the pattern, in the default time zone
     */
    public static String longToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
