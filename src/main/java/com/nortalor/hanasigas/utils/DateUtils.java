/*
 * Formats a Date as year-month-day and hour-minute-second text on a 24-hour clock.
 */
package com.nortalor.hanasigas.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 格式 yyyy-MM-dd HH:mm:ss
     */
    public static String dateToStr(Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
