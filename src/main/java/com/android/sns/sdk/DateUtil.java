/*
 * Date helpers that format times as local yyyy-MM-dd strings and read the current day of the
 * month; the per-day keys and same-day checks elsewhere rely on this format.
 */
package com.android.sns.sdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static String getToday() {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared; it
        // uses the default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when time falls on the current local day, compared as yyyy-MM-dd strings.
     */
    public static boolean isSameDay(long time) {
        String  today = getToday();
        // Two times in the same local day give equal strings, so any time of day counts as a
        // match.
        String lastDay = formatDate(time);
        return today.equals(lastDay);
    }

    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
       return simpleDateFormat.format(date);
    }
}
