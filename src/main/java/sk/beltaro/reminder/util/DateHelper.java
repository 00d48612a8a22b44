package sk.beltaro.reminder.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import sk.beltaro.reminder.R;

/**
 * Helper class for Date and time calculations
 *
 */
public class DateHelper {
    private static String DATE_TIME_PATTERN = "dd.MMM, HH:mm:ss.SS";
    private static String DATE_PATTERN = "dd.MM.yyyy, HH:mm";

    /**
     * Return milliseconds of current time
     *
     * @return time
     */
    public static long now(){
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Return relative time for given event
     * @param eventTime event time
     * @return relative time
     */
    public static String getRelativeTime(long eventTime) {
        long currTime = DateHelper.now();
        // Events up to a week ahead, including past ones, are described in days; further ones in
        // weeks.
        long minRange = eventTime-currTime <= DateUtils.WEEK_IN_MILLIS ? DateUtils.DAY_IN_MILLIS : DateUtils.WEEK_IN_MILLIS;
        return  "" + DateUtils.getRelativeTimeSpanString(eventTime, currTime, minRange, DateUtils.FORMAT_NO_MONTH_DAY);
    }

    /**
     * Format date using any pattern
     * @param timeMillis UTC/GMT time in milliseconds
     * @param pattern format pattern
     * @return formatted date
     */
    public static String formatDate(long timeMillis, String pattern) {
        // Locale.US keeps month names and digits the same on every device. A new formatter is
        // built per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(timeMillis);
    }

    /**
     * Format date using the default system flags
     * @param timeMillis UTC/GMT time in milliseconds
     * @return formatted date
     */
    public static String formatDateTime(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis,
                0);
    }

    public static String formatDateRange(Context context, Resources res, long low, long high, boolean isAllDay, boolean use24Hour) {
        // Only a span of exactly 86400000 ms counts as a plain all-day event. Multi-day or
        // DST-shifted all-day spans fall through to the range formatting below.
        boolean isAllDayLong = isAllDay && (high - low == DateUtils.DAY_IN_MILLIS); // exactly 24 hrs == all day

        if (isAllDayLong) {
            return res.getString(R.string.all_day);
        }

        int flags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_TIME;
        if (use24Hour) {
            flags |= DateUtils.FORMAT_24HOUR;
        }else {
            flags |= DateUtils.FORMAT_12HOUR;
        }
        // The date is added only when the range starts on a day other than today.
        if (!isToday(low)) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        }
        // Other all-day ranges show only the dates with abbreviated months, ignoring the time
        // flags built above.
        if (isAllDay) {
            return DateUtils.formatDateRange(context, low, high, DateUtils.FORMAT_ABBREV_MONTH);
        }

        return DateUtils.formatDateRange(context, low, high, flags);
    }

    public static String formatDates(ArrayList<Long> dates) {
        ArrayList<String> output = new ArrayList<>();
        DateFormat outFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
        for (Long date : dates) {
            output.add(outFormat.format(date));
        }
        // The result uses List.toString, e.g. "[05.Mar, 14:03:07.250, 06.Mar, 09:00:00.07]". SS is
        // the millisecond field, padded to at least two digits.
        return output.toString();
    }

    /**
     * Return true if both times are in same day
     * @param time1 time1
     * @param time2 time2
     * @return true if same day
     */
    public  static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        // Both times are compared in the default time zone, so the result can change with the
        // device zone.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatNow() {
        DateFormat outFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
        return outFormat.format(now());
    }

    public static String getRelativeTimeSpan(long eventTime){
        long currentTime = DateHelper.now();
        long range = eventTime - currentTime;
        long minRange = DateUtils.WEEK_IN_MILLIS;
        // Past events have a negative range and get second granularity.
        if (range <= DateUtils.MINUTE_IN_MILLIS){
            minRange = DateUtils.SECOND_IN_MILLIS;
        }else if (range <= DateUtils.HOUR_IN_MILLIS){
            minRange = DateUtils.MINUTE_IN_MILLIS;
        }else if(range <= DateUtils.DAY_IN_MILLIS){
            minRange = DateUtils.HOUR_IN_MILLIS;
        }else if(range <= DateUtils.WEEK_IN_MILLIS){
            minRange = DateUtils.DAY_IN_MILLIS;
        }

        return  "" + DateUtils.getRelativeTimeSpanString(eventTime, currentTime, minRange, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MONTH_DAY);
    }

    /**
     * Checks if given time is today
     * @param timestamp Given time in UTC
     * @return true if timestamp is today date
     */
    public static boolean isToday(long timestamp){
        long now = Calendar.getInstance().getTimeInMillis();
        return  isSameDay(timestamp, now);
    }

    /**
     * Checks if given time is tomorrow (+24 hours)
     * @param timestamp Given time in UTC
     * @return true if timestamp is tomorrow(+24h) date
     */
    public static boolean isTomorrow(long timestamp){
        Calendar now = Calendar.getInstance();
        // This adds one calendar day, not exactly 24 hours, so it stays correct across DST
        // changes.
        now.add(Calendar.DAY_OF_MONTH, 1);
        return  isSameDay(timestamp, now.getTimeInMillis());
    }

    public static String formatPreciseTime(long time) {
        DateFormat outFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
        return outFormat.format(time);
    }

    public static String formatDateMinutes(long time) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(time);
    }
}
