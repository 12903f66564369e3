/*
 * Formats millisecond timestamps as Chinese labels for chat and lists. Day and year comparisons
 * use Joda DateTime in the device's default time zone. Each method creates its own
 * SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.bramerix.seller.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class TimeUtils {
    public static String formatChatTime(long time) {
        long nowMillis = System.currentTimeMillis();

        // Chinese characters are not pattern letters, so "今天" is printed literally before the
        // hours and minutes.
        SimpleDateFormat sdf1 = new SimpleDateFormat("今天 HH:mm", Locale.CHINA);
        // Times on other days show month, day and time but no year.
        SimpleDateFormat sdf2 = new SimpleDateFormat("M-d HH:mm", Locale.CHINA);

        if (isSameDay(time, nowMillis)) {
            return sdf1.format(new Date(time));
        } else {
            return sdf2.format(new Date(time));
        }
    }

    /**
     * Gives a relative label for times in the current year and a full date otherwise.
     */
    public static String formatDate(long time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("M月d日", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);

        long now = System.currentTimeMillis();
        String res = "1970-01-01";
        if (new DateTime(time).year().equals(new DateTime(now).year())) {
            // The difference is absolute, so a time later today is labelled the same way as one
            // earlier today.
            int seconds = (int) Math.abs((now - time) / 1000);

            if (isSameDay(time, now)) {
                // 今天
                // 一小时之内，显示分钟，否则显示小时
                if (seconds < 60 * 60) {
                    // Integer division truncates: 3599 s gives 59 minutes.
                    res = seconds / 60 + " 分钟前";
                } else if (seconds >= 60 * 60 && seconds < 60 * 60 * 24) {
                    // Times one hour or more apart on the same day give whole hours: 7200 s gives
                    // 2.
                    res = seconds / 3600 + " 小时前";
                }
            } else if (new DateTime(now).minusDays(1).dayOfYear()
                    .equals(new DateTime(time).dayOfYear())) {
                // 今日的昨天
                res = "昨天";
            } else if (new DateTime(now).minusDays(2).dayOfYear()
                    .equals(new DateTime(time).dayOfYear())) {
                // 今日的前天
                res = "前天";
            } else {
                // Used for same-year times more than two days away. The yesterday and day-before
                // checks above compare day of year only.
                res = sdf1.format(new Date(time));
            }
        } else {
            // Times in any other year get year, month and day.
            res = sdf2.format(new Date(time));
        }

        return res;
    }

    /**
     * A server time string ("yyyy-MM-dd HH:mm:ss") shown as formatDate shows it. Empty or
     * unparseable strings are shown as given.
     */
    public static String formatTime(String time) {
        if (time == null || time.isEmpty()) {
            return time;
        }
        try {
            return formatDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * time in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long time, String pattern) {
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * True only when both the year and the day of year match in the default time zone.
     */
    private static boolean isSameDay(long time1, long time2) {
        DateTime dt0 = new DateTime(time1);
        DateTime dt1 = new DateTime(time2);
        return dt1.year().equals(dt0.year()) && dt1.dayOfYear().equals(dt0.dayOfYear());
    }

}
