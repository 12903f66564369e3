/*
 * Turns epoch-millisecond times into Chinese display labels measured against the device clock.
 * formatRelativeTime uses Joda-Time: same-day times read as minutes or hours ago, the two days
 * before as 昨天 or 前天, other days of this year as month and day, and other years as a full date.
 * formatDayLabel uses Calendar and gives 今天, 昨天 or a yyyy/MM/dd date.
 */
package com.bramerix.service.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class TimeUtils {
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.SIMPLIFIED_CHINESE);
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
    private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

    private static final DateFormat minuteDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE);

    private static final DateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

    public static String formatRelativeTime(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日", java.util.Locale.CHINA);
        SimpleDateFormat complteDateFormat = new SimpleDateFormat("yyyy年M月d日", java.util.Locale.CHINA);

        long serverTimeMills = System.currentTimeMillis();
        //两个时间是否为同一年内
        DateTime dateTime1 = new DateTime(time);
        DateTime dateTime2 = new DateTime(serverTimeMills);
        // Joda property equality compares the field value, so this is true when both instants fall
        // in the same calendar year.
        boolean isSameYear = dateTime1.year().equals(dateTime2.year());

        String relativeTime;
        if (isSameYear) {
            // The difference is taken as an absolute value, so a later time on the same day also
            // reads as "ago". 150 s gives "2 分钟前", anything under 60 s gives "0 分钟前", and 5400 s
            // gives 5400/3600 = "1 小时前".
            int sec = (int) Math.abs((serverTimeMills - time) / 1000);
            //两个时间是否为同一天内
            DateTime currentDate1 = new DateTime(serverTimeMills);
            DateTime currentDate2 = new DateTime(time);
            boolean isSameDay = currentDate1.dayOfYear().equals(currentDate2.dayOfYear());

            if (isSameDay) {//一天内
                if (sec < 3600) {
                    relativeTime = sec / 60 + " 分钟前";
                } else if (sec >= 3600 && sec < 24 * 3600) {
                    relativeTime = sec / 3600 + " 小时前";
                } else {
                    relativeTime = "1970-01-01";
                }
            } else {//判断是否为昨天
                DateTime currentDate3 = new DateTime(time);
                DateTime currentDate4 = new DateTime(serverTimeMills).minusDays(1);
                // Only dayOfYear is compared because the year already matched. A time on the last
                // day of the previous year never gets here: it fails the year check and is shown
                // as a full date.
                boolean isYesterday = currentDate4.dayOfYear().equals(currentDate3.dayOfYear());
                if (isYesterday) {
                    relativeTime = "昨天";
                } else {
                    //判断是否为前天
                    DateTime currentDate5 = new DateTime(time);
                    DateTime currentDate6 = new DateTime(serverTimeMills).minusDays(2);
                    boolean isDayBeforeYesterday = currentDate6.dayOfYear().equals(currentDate5.dayOfYear());
                    if (isDayBeforeYesterday) {
                        relativeTime = "前天";
                    } else {
                        // The same year but three or more days away gives an unpadded month and
                        // day with no year.
                        relativeTime = simpleDateFormat.format(new Date(time));
                    }
                }
            }
        } else {
            relativeTime = complteDateFormat.format(new Date(time));
        }

        return relativeTime;
    }

    /**
     * Shifts the given time forward one day and compares it with today. If it then matches, the
     * original was yesterday. Calendar.add rolls over year boundaries, so the last day of one
     * year, viewed on the first day of the next, gives 昨天 here, unlike formatRelativeTime.
     */
    public static String formatDayLabel(long time) {
        Date date = new Date(time);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);

        Calendar today = Calendar.getInstance();

        if (isSameDay(calendar2, today)) {
            return "今天";
        }

        calendar2.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(calendar2, today)) {
            return "昨天";
        }

        return dateFormat.format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
