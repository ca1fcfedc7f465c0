/*
 * Computes the time elapsed between a given instant and now with Joda-Time and turns it into
 * news-feed labels. It also finds the coming Saturday and picks English day-of-month suffixes.
 * Each of the four xFromDate methods measures from the given Date to DateTime.now() in the default
 * time zone. formatNewsFeedTimestamp calls all four and picks the first bucket that matches.
 */
package com.telreto.android.util;

import android.content.Context;

import com.telreto.android.R;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeConstants;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Seconds;

public class TimeUtils {

    /**
     * Compares only the date fields, so two instants on the same calendar day compare equal.
     */
    private static final DateTimeComparator daysComparator = DateTimeComparator.getDateOnlyInstance();

    public static int secondsFromDate(Date time) {
        int seconds = 0;
        try {
            seconds = Seconds.secondsBetween(new DateTime(time), DateTime.now()).getSeconds();
        } catch (ArithmeticException e) {
            // period too large for an int, fall back to 0
        }
        return seconds;
    }

    public static int minutesFromDate(Date time) {
        int minutes = 0;
        try {
            minutes = Minutes.minutesBetween(new DateTime(time), DateTime.now()).getMinutes();
        } catch (ArithmeticException e) {
            // period too large for an int, fall back to 0
        }
        return minutes;
    }

    public static int hoursFromDate(Date time) {
        int hours = 0;
        try {
            hours = Hours.hoursBetween(new DateTime(time), DateTime.now()).getHours();
        } catch (ArithmeticException e) {
            // period too large for an int, fall back to 0
        }
        return hours;
    }

    public static int daysFromDate(Date time) {
        int days = 0;
        try {
            // Both ends are moved to midnight, so the result counts calendar days crossed rather
            // than 24-hour spans: 23:00 yesterday to 01:00 today gives 1.
            days = Days.daysBetween(new DateTime(time).withTimeAtStartOfDay(), DateTime.now().withTimeAtStartOfDay()).getDays();
        } catch (ArithmeticException e) {
            // period too large for an int, fall back to 0
        }
        return days;
    }

    public static boolean isYesterday(Date time) {
        return daysComparator.compare(DateTime.now().minusDays(1).withTimeAtStartOfDay(), new DateTime(time).withTimeAtStartOfDay()) == 0;
    }

    public static boolean isSameMonth(DateTime time) {
        return DateTime.now().getMonthOfYear() == time.getMonthOfYear();
    }

    public static String formatNewsFeedTimestamp(Context context, Date time) {
        int seconds = secondsFromDate(time);
        int minutes = minutesFromDate(time);
        int hours = hoursFromDate(time);
        int days = daysFromDate(time);

        String timeString;
        // A time in the future gives a negative count and also lands in this branch.
        if (seconds < 60) {
            timeString = context.getResources().getString(R.string.just_now);
        } else if (minutes < 60) {
            timeString = context.getResources().getQuantityString(R.plurals.minutes_ago, minutes, minutes);
        } else if (isYesterday(time)) {
            timeString = context.getResources().getString(R.string.yesterday);
        } else if (hours < 24) {
            timeString = context.getResources().getQuantityString(R.plurals.hours_ago, hours, hours);
        } else {
            timeString = context.getResources().getQuantityString(R.plurals.days_ago, days, days);
        }

        return timeString;
    }

    public static DateTime getNearestSaturday() {
        DateTime nearestSaturday = DateTime.now();

        int dow = nearestSaturday.getDayOfWeek();
        // Joda numbers Monday 1 through Sunday 7, so only Sunday exceeds Saturday (6) and moves to
        // the following week's Saturday. Monday to Saturday resolve to this week's Saturday, which
        // is today on a Saturday.
        if (dow > DateTimeConstants.SATURDAY)  {
            nearestSaturday = nearestSaturday.plusWeeks(1).withDayOfWeek(DateTimeConstants.SATURDAY);
        } else {
            nearestSaturday = nearestSaturday.withDayOfWeek(DateTimeConstants.SATURDAY);
        }

        return nearestSaturday;
    }

    public static String getDayOfMonthSuffix(Context context, int n) {
        final String suffix;

        // 11, 12 and 13 take th even though they end in 1 to 3; otherwise the last digit decides,
        // so 21 gives st and 22 gives nd.
        if (n >= 11 && n <= 13) {
            suffix = context.getString(R.string.date_suffix_th);
        } else {
            switch (n % 10) {
                case 1:
                    suffix = context.getString(R.string.date_suffix_st);
                    break;
                case 2:
                    suffix = context.getString(R.string.date_suffix_nd);
                    break;
                case 3:
                    suffix = context.getString(R.string.date_suffix_rd);
                    break;
                default:
                    suffix = context.getString(R.string.date_suffix_th);
                    break;
            }
        }

        return suffix;
    }
}
