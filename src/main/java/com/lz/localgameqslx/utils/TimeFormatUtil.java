/*
 * Formats a count of seconds as minutes and seconds for display.
 */
package com.lz.localgameqslx.utils;

import java.util.Locale;

public class TimeFormatUtil {

    /**
     * Seconds as "mm:ss": 75 gives "01:15".
     */
    public static String second2TimeSecond(int sec) {
        // Minutes are not capped at 59: 3600 gives "60:00".
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }
}
