/*
 * Formats epoch milliseconds into three fixed patterns. The static formatters are created once at
 * class load, with the default locale and time zone of that moment, and later changes to the
 * defaults do not reach them.
 */
package com.base.units;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * The only separator is an underscore, so the text can be used directly in file names.
     */
    private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public static String today() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String formatFileTime(final long time) {
        return fileNameFormat.format(new Date(time));
    }

    public static String formatMinute(final long time) {
        return minuteFormat.format(new Date(time));
    }

    public static String formatDate(final long time) {
        return dateFormat.format(new Date(time));
    }

}
