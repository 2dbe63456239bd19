/*
 * Formats a millisecond duration as minutes and seconds.
 */
package com.dalsavan.medicinequiz.util;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeFormatUtils {
    public static final String formatDuration(long millis) {
        // Using UTC keeps the device time zone from shifting the value. Only the minutes within
        // the hour are shown, so 65,000 ms gives 01:05 and 3,725,000 ms gives 02:05.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return formatCalendar(calendar, "mm:ss");
    }

    private static final String formatCalendar(Calendar calendar, String pattern) {
        return DateFormat.format(pattern, calendar).toString();
    }
}
