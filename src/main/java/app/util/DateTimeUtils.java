/*
 * Turns epoch-millisecond times into display strings and answers same-day questions. Android
 * DateUtils produces the locale-aware relative and range text, and SimpleDateFormat with Locale.US
 * handles the fixed patterns. Every "now" comes from currentTimeMillis, which reads the default
 * Calendar, so the relative formatters and the today and tomorrow checks share one clock.
 * formatDateRange asks isToday whether a date part is needed. isSameDay compares year and
 * day-of-year in the default time zone, and both isToday and isTomorrow build on it.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import sk.beltaro.reminder.R;


public abstract class DateTimeUtils {
    public static String formatDateTime(Context context, long timeInMillis) {
        return DateUtils.formatDateTime(context, timeInMillis, 0);
    }

    /**
     * The resolution is a week only when the time is more than a week ahead; everything else, past
     * times included, gets a day. For example, 10 days ahead gives WEEK_IN_MILLIS, while 2 days
     * ahead or 3 days ago gives DAY_IN_MILLIS.
     */
    public static String formatRelativeTime(long timeInMillis) {
        long currentInMillis = currentTimeMillis();
        long diff = timeInMillis - currentInMillis;
        // Concatenating with "" turns the returned CharSequence into a String.
        return "" + DateUtils.getRelativeTimeSpanString(timeInMillis, currentInMillis, (diff > DateUtils.WEEK_IN_MILLIS) ? DateUtils.WEEK_IN_MILLIS : DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NO_MONTH_DAY);
    }

    /**
     * A new formatter is built on every call. Locale.US keeps month names and digits fixed
     * whatever the device locale is.
     */
    public static String formatWithPattern(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(timeInMillis);
    }

    /**
     * An all-day span that does not last exactly one day ignores the computed flags and shows only
     * dates with abbreviated months. For example, start to start plus two days gives no times.
     */
    public static String formatDateRange(Context context, Resources res, long start, long end, boolean allDay, boolean use24Hour) {
        // a single whole day is shown as one label
        if (allDay) {
            long duration = end - start;
            // The match requires exact equality with DAY_IN_MILLIS, so an all-day span 23 or 25
            // hours long falls through to the range formatting.
            if (duration == DateUtils.DAY_IN_MILLIS) {
                return res.getString(R.string.all_day);
            }
        }

        int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH;

        if (use24Hour) {
            flags |= DateUtils.FORMAT_24HOUR;
        } else {
            flags |= DateUtils.FORMAT_12HOUR;
        }

        // Only start is checked, so a range that begins today and ends tomorrow is formatted
        // without dates.
        if (!isToday(start)) {
            // show the date only for events that are not today
            flags |= DateUtils.FORMAT_SHOW_DATE;
        }

        // The flags built above reach DateUtils only on the non-all-day branch.
        if (allDay) {
            return DateUtils.formatDateRange(context, start, end, DateUtils.FORMAT_ABBREV_MONTH);
        } else {
            return DateUtils.formatDateRange(context, start, end, flags);
        }
    }

    /**
     * Past times have a negative diff and so land in the first branch with second resolution. For
     * example, 90 minutes ahead is above one hour and at most one day, which gives HOUR_IN_MILLIS.
     */
    public static String formatRelativeSpan(long timeInMillis) {
        long currentTime = currentTimeMillis();
        long diff = timeInMillis - currentTime;

        long minResolution;

        // the coarser the resolution, the further away the time is
        if (diff <= DateUtils.MINUTE_IN_MILLIS) {
            minResolution = DateUtils.SECOND_IN_MILLIS;
        } else if (diff <= DateUtils.HOUR_IN_MILLIS) {
            minResolution = DateUtils.MINUTE_IN_MILLIS;
        } else if (diff <= DateUtils.DAY_IN_MILLIS) {
            minResolution = DateUtils.HOUR_IN_MILLIS;
        } else if (diff <= DateUtils.WEEK_IN_MILLIS) {
            minResolution = DateUtils.DAY_IN_MILLIS;
        } else {
            minResolution = DateUtils.WEEK_IN_MILLIS;
        }
        return "" + DateUtils.getRelativeTimeSpanString(timeInMillis, currentTime, minResolution,
                DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * timestampPattern is shared by formatNow, formatTimestamp and formatTimestamps; dayPattern is
     * used only by formatDateMinute.
     */
    private static String timestampPattern = "dd.MMM, HH:mm:ss.SS";
    private static String dayPattern = "dd.MM.yyyy, HH:mm";

    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static String formatNow() {
        return new SimpleDateFormat(timestampPattern, Locale.US).format(currentTimeMillis());
    }

    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat(timestampPattern, Locale.US).format(timestamp);
    }

    /**
     * One formatter serves every entry. The result is the list's toString, so two entries give
     * "[a, b]" and an empty input gives "[]".
     */
    public static String formatTimestamps(ArrayList<Long> timestamps) {
        ArrayList<String> result = new ArrayList<String>();
        Format formatter = new SimpleDateFormat(timestampPattern, Locale.US);
        for (Long timestamp : timestamps) {
            result.add(formatter.format(timestamp));
        }
        return result.toString();
    }

    public static String formatDateMinute(long timestamp) {
        return new SimpleDateFormat(dayPattern, Locale.US).format(timestamp);
    }

    /**
     * Both calendars use the default time zone. Year and day-of-year must both match, so the same
     * date in different years counts as different.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long timeInMillis) {
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();

        return isSameDay(timeInMillis, now);
    }

    /**
     * The method adds one calendar day to now and then compares local dates, so any time on
     * tomorrow's date matches, not only one exactly 24 hours ahead.
     */
    public static boolean isTomorrow(long timeInMillis) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        long nextDay = tomorrow.getTimeInMillis();

        return isSameDay(timeInMillis, nextDay);
    }
}
