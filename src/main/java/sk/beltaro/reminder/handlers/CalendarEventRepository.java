/*
 * Reads event instances and reminders from the Android calendar provider and builds
 * CalendarEventItem objects from them. getNearestEvents and getEventsAtAlarmTime both query
 * Instances over a time window with the same thirteen columns. Both then run the items through
 * fillRemindersAndFilter, which attaches absolute reminder times. getNearestEvents also merges the
 * stored custom alarms, sorts the result with NearestAlarmComparator and keeps ten items. getEvent
 * looks up a single instance. updateReminder either rewrites a reminder row or schedules a custom
 * alarm through AlarmScheduler.
 */
package sk.beltaro.reminder.handlers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import app.util.DateTimeUtils;
import sk.beltaro.reminder.model.CalendarEventItem;

import base.ReceiverMarker;

public class CalendarEventRepository implements ReceiverMarker {

    /**
     * These select the result of queryCalendarChoices: idListMode gives calendar ids, and any
     * other value gives display names.
     */
    private static int idListMode = 0;
    private static int nameListMode = 1;

    /**
     * Orders items by the first entry of getFutureReminders, earliest first, so get(0) needs at
     * least one future reminder on every sorted item. The raw Comparator casts both arguments, so
     * any element that is not a CalendarEventItem throws ClassCastException.
     */
    public static class NearestAlarmComparator implements Comparator {

        public int compareByReminder(CalendarEventItem item0, CalendarEventItem item1)
        {
            long val0 = item0.getFutureReminders().get(0);
            long val1 = item1.getFutureReminders().get(0);

            // For example, an alarm at 09:45 compared with one at 10:00 gives -1, so the 09:45
            // item sorts first. Equal times give 0 and, because Collections.sort is stable, keep
            // their input order.
            if (val0 < val1) {
                return -1;
            } else if (val0 > val1)
            {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(Object lhs0, Object rhs0) {

            CalendarEventItem lhs = (CalendarEventItem)lhs0;
            CalendarEventItem rhs = (CalendarEventItem)rhs0;

            return compareByReminder(lhs,rhs);
        }
    }


    /**
     * Rewrites the List.toString form into a quoted SQL value list for IN and NOT IN. For example,
     * ["3"] prints as [3] and becomes ('3'). An empty list becomes (''), which keeps the clause
     * valid SQL.
     */
    private static String toSqlList(List calendarIds) {
        return calendarIds.toString().replace("[","('").replace("]","')").replace(",","','");
    }

    /**
     * Sets absolute reminder times on each item in place, then returns a new list. With
     * filterFuture false it holds every item; with filterFuture true it holds only items whose
     * nearest alarm is after now. An item whose Reminders query is null or has no rows is not
     * updated but still goes through the filter.
     */
    private static ArrayList fillRemindersAndFilter(Context context, ArrayList items, boolean filterFuture) {
        ContentResolver cr = context.getContentResolver();
        ArrayList fittingItems = new ArrayList();
        for (Object entry : items ) {
            CalendarEventItem item = (CalendarEventItem) entry;
            String [] columns = new String[] {CalendarContract.Reminders.MINUTES};

            // Long.valueOf throws NumberFormatException if the stored event id is not numeric.
            Cursor cursor = CalendarContract.Reminders.query(cr, Long.valueOf(item.getEventId()), columns);
            if(cursor == null)
            {
                Log.e("aaa","getAlarms(): can't find alarm for event " + item.toStringTechnical());
                continue;
            }
            ArrayList reminders = new ArrayList();

            while (cursor.moveToNext()) {
                int minutes = cursor.getInt(0);
                // For example, a start of 10:00 with a 15-minute reminder gives 09:45.
                reminders.add(item.getStart() - minutes * DateUtils.MINUTE_IN_MILLIS);
            }
            // setReminders is only ever given a non-empty list. The cursor is closed on both
            // branches because it is known to be non-null here.
            if (reminders.size()>0) {
                item.setReminders(reminders);
                cursor.close();
            }
            else
            {
                Log.e("aaa","getAlarms(): unknown error (cursor has no records?) for event " + item.toStringTechnical());
                cursor.close();
            }
        }

        for (Object entry : items) {
            CalendarEventItem fillItem = (CalendarEventItem) entry;
            if(filterFuture)
            {
                // The check is strictly later than now, so an alarm due in this very millisecond
                // is dropped.
                if (fillItem.getNearestAlarmTime() > System.currentTimeMillis())
                {
                    fittingItems.add(fillItem);
                }
            }
            else
            {
                fittingItems.add(fillItem);
            }
        }

        return fittingItems;
    }

    /**
     * Collects calendar ids and display names side by side in the provider's order, so index i in
     * one list belongs to index i in the other. The finally block closes the cursor even after the
     * early return. A null or empty cursor yields an empty array.
     */
    private synchronized CharSequence[] queryCalendarChoices(Context context, int listMode) {
        ArrayList<String> nameListTmp = new ArrayList<String>();
        ArrayList<String> idListTmp = new ArrayList<String>();
        Cursor cursor = null;
        try {
            Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI.buildUpon();
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(builder.build(), null,
                    null, null, null);
            if (isCursorEmpty(cursor)) {
                return new CharSequence[0];
            }
            while (cursor.moveToNext()) {
                final String cId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                final String cName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
                nameListTmp.add(cName);
                idListTmp.add(cId);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        CharSequence[] result;
        if (listMode == idListMode) {
            result = idListTmp.toArray(new CharSequence[idListTmp.size()]);
        } else {
            result = nameListTmp.toArray(new CharSequence[nameListTmp.size()]);
        }
        return result;
    }

    /**
     * Lowers the alpha byte of an ARGB color by one: 0xFF3366CC becomes 0xFE3366CC. An alpha of 0
     * wraps around through int overflow, so 0x00123456 becomes 0xFF123456.
     */
    private static int decrementAlpha(int colorValue)
    {
        return colorValue - 0x01000000;
    }

    /**
     * Searches instances of one event in one calendar, from one day ago to fourteen days ahead (2
     * * 7 days). It returns the earliest match without reading the Reminders table, or null when
     * the query fails or matches nothing.
     */
    public static synchronized CalendarEventItem getEvent(Context context, String calendarId, String eventId) {
        ContentResolver cr = context.getContentResolver();
        // Construct the query with the desired date range.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        ContentUris.appendId(builder, System.currentTimeMillis() + 2 * 7 * DateUtils.DAY_IN_MILLIS);

        // Submit the query

        String[] columns = new String[]{
                CalendarContract.Instances.CALENDAR_ID, // String
                CalendarContract.Instances.TITLE, // String
                CalendarContract.Instances.DESCRIPTION, // String
                CalendarContract.Instances.EVENT_LOCATION, // String
                CalendarContract.Instances.BEGIN, // long
                CalendarContract.Instances.END, // long
                CalendarContract.Instances.ALL_DAY, // boolean
                CalendarContract.Instances.EVENT_ID, // String
                CalendarContract.Instances.EVENT_TIMEZONE, // String
                CalendarContract.Instances.CALENDAR_COLOR, // int
                CalendarContract.Instances.EVENT_COLOR, // int
                CalendarContract.Instances._ID, // String
                CalendarContract.Instances.RRULE, // String

        };

        // Both ids are concatenated without quotes, so they must be numeric strings for the
        // selection to parse.
        String selection = CalendarContract.Instances.EVENT_ID + " = " + eventId
                + " AND "
                + CalendarContract.Instances.CALENDAR_ID + " = " + calendarId;
        String sort = CalendarContract.Instances.BEGIN + " ASC";
        Cursor cursor = cr.query(builder.build(),
                columns,
                selection,
                null,
                sort);


        if (cursor == null) {
            Log.w("aaa", "getEvent(): can't find event!");
            return null;
        }
        // Only the first row is read. For a recurring event with several instances in the window,
        // the ascending sort makes that row the earliest one.
        if (cursor.moveToNext()) { // should be exactly one item normally
            String title = cursor.getString(1);
            String desc = cursor.getString(2);
            String location = cursor.getString(3);
            long begin = cursor.getLong(4);
            long end = cursor.getLong(5);
            // ALL_DAY is read as text, and any value other than "0" counts as all-day.
            boolean allDay = !cursor.getString(6).equals("0");
            TimeZone timeZone = parseTimeZone(cursor.getString(8));

            int calColor = decrementAlpha(cursor.getInt(9));
            int eventColor = decrementAlpha(cursor.getInt(10));
            String instanceId = cursor.getString(11);
            String recurrence = cursor.getString(12);
            // Columns 0 and 7 are not read here; the calendarId and eventId arguments fill those
            // fields instead.
            CalendarEventItem item = new CalendarEventItem(instanceId, eventId, calendarId, title, location, desc, begin, end, allDay, false, 0L, timeZone.getID(), calColor, eventColor, recurrence, new ArrayList<Long>());
            cursor.close();
            return item;
        }

        cursor.close();
        return null;
    }

    /**
     * A null or empty id falls back to the device default zone. TimeZone.getTimeZone returns GMT
     * for an id it does not recognize, so the result is never null.
     */
    private static TimeZone parseTimeZone(String timeZoneInfo) {
        TimeZone timeZone;
        if (timeZoneInfo != null && !timeZoneInfo.isEmpty()) {
            timeZone = TimeZone.getTimeZone(timeZoneInfo);
        } else {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    /**
     * Fetches calendar events for specified alarm time
     * @return list of CalendarEventItems that are scheduled for this alarmTime
     */
    public static ArrayList getEventsAtAlarmTime(Context context, long alarmTime) {

        // Works in two steps: CalendarAlerts gives the event ids whose alert is at exactly
        // alarmTime, then Instances gives those events. Every failure path returns this empty list
        // rather than null.
        ArrayList result = new ArrayList();
        ArrayList<String> alarmedEventsList = new ArrayList();
        final ContentResolver contentResolver = context.getContentResolver();


        String [] columns = new String[] {CalendarContract.CalendarAlerts.EVENT_ID};

        // This is exact equality in epoch milliseconds, so alarmTime must match the stored alert
        // time to the millisecond.
        String selection = "alarmTime"+"="+alarmTime;
        Cursor alertsCursor = contentResolver.query(CalendarContract.CalendarAlerts.CONTENT_URI_BY_INSTANCE, columns, selection, null, null);
        if (alertsCursor == null) {
            Log.e("aaa", "getEvents(): cursor is null, can't find any events with alarmTime =" + DateTimeUtils.formatTimestamp(alarmTime));
            return result;
        }
        while (alertsCursor.moveToNext()) {
            alarmedEventsList.add(alertsCursor.getString(0));
        }
        alertsCursor.close();

        if(alarmedEventsList.size()==0)
        {
            return result;
        }
        // now get Instances using event ID:
        // Construct the query with the desired date range.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The instance window is ten local calendar days on either side of now.
        Calendar beginTime = Calendar.getInstance();
        beginTime.add(Calendar.DAY_OF_MONTH, -10);
        ContentUris.appendId(builder, beginTime.getTimeInMillis());
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.DAY_OF_MONTH, 10);
        ContentUris.appendId(builder, endTime.getTimeInMillis());

        // Submit the query

        String[] instanceColumns = new String[]{
                CalendarContract.Instances.CALENDAR_ID, // String
                CalendarContract.Instances.TITLE, // String
                CalendarContract.Instances.DESCRIPTION, // String
                CalendarContract.Instances.EVENT_LOCATION, // String
                CalendarContract.Instances.BEGIN, // long
                CalendarContract.Instances.END, // long
                CalendarContract.Instances.ALL_DAY, // boolean
                CalendarContract.Instances.EVENT_ID, // String
                CalendarContract.Instances.EVENT_TIMEZONE, // String
                CalendarContract.Instances.CALENDAR_COLOR, // int
                CalendarContract.Instances.EVENT_COLOR, // int
                CalendarContract.Instances._ID, // String
                CalendarContract.Instances.RRULE, // String
        };


        // Selection is by event id only, so every instance of an alarmed recurring event inside
        // the window is returned, not just the one whose alert fired. Duplicate ids in the list
        // are harmless inside IN.
        String instanceSelection = CalendarContract.Instances.EVENT_ID + " IN " + CalendarEventRepository.toSqlList(alarmedEventsList);

        Cursor cursor = contentResolver.query(builder.build(),
                instanceColumns, instanceSelection,
                null,
                null);

        if (cursor == null) {
            Log.e("aaa", "getEvents(): cursor is null, can't find events with id(s) "+CalendarEventRepository.toSqlList(alarmedEventsList));
            return result;
        }

        while (cursor.moveToNext()) {
            String calId = cursor.getString(0);
            String title = cursor.getString(1);
            String desc = cursor.getString(2);
            String location = cursor.getString(3);
            long begin = cursor.getLong(4);
            long end = cursor.getLong(5);

            boolean allDay = ! cursor.getString(6).equals("0");
            String eventID = cursor.getString(7);
            TimeZone timeZone = parseTimeZone(cursor.getString(8));


            int calColor = decrementAlpha(cursor.getInt(9));
            int eventColor = decrementAlpha(cursor.getInt(10));
            String instanceId = cursor.getString(11);
            String recurrence = cursor.getString(12);

            CalendarEventItem item = new CalendarEventItem(instanceId, eventID, calId, title, location, desc, begin, end, allDay, false, 0L,timeZone.getID(), calColor, eventColor, recurrence, new ArrayList<Long>());
            result.add(item);
        }
        cursor.close();
        // filterFuture is false here, so events whose reminders are already past are kept.
        result=fillRemindersAndFilter(context,result,false);

        return result;
    }

    /**
     * Returns at most ten items ordered by earliest future reminder. They are calendar instances
     * with alarms, minus those in ignoredCalendars, plus the stored custom alarms.
     */
    public static ArrayList<CalendarEventItem> getNearestEvents(final ArrayList ignoredCalendars, final Context context) {
        ArrayList<CalendarEventItem> listItems = new ArrayList<CalendarEventItem>();

        final long windowEnd = System.currentTimeMillis() + 30 * DateUtils.DAY_IN_MILLIS;

        final ContentResolver contentResolver = context.getContentResolver();

        // Construct the query
        // Instances params (when, where) control the range of events over
        // which results are returned.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The query spans 30 days before and after now. Instances whose nearest alarm is already
        // past are removed later by fillRemindersAndFilter.
        ContentUris.appendId(builder, System.currentTimeMillis() - 30 * DateUtils.DAY_IN_MILLIS);
        ContentUris.appendId(builder, windowEnd);

        // Submit the query

        String[] columns = new String[]{
                CalendarContract.Instances.CALENDAR_ID, // String
                CalendarContract.Instances.TITLE, // String
                CalendarContract.Instances.DESCRIPTION, // String
                CalendarContract.Instances.EVENT_LOCATION, // String
                CalendarContract.Instances.BEGIN, // long
                CalendarContract.Instances.END, // long
                CalendarContract.Instances.ALL_DAY, // boolean
                CalendarContract.Instances.EVENT_ID, // String
                CalendarContract.Instances.EVENT_TIMEZONE, // String
                CalendarContract.Instances.CALENDAR_COLOR, // int
                CalendarContract.Instances.EVENT_COLOR, // int
                CalendarContract.Instances._ID, // String
                CalendarContract.Instances.RRULE, // String
        };

        // An empty ignoredCalendars becomes NOT IN (''), which excludes no calendar.
        String selection = CalendarContract.Instances.HAS_ALARM + " = 1 "
                + " AND "
                + CalendarContract.Instances.CALENDAR_ID + " NOT IN " + toSqlList(ignoredCalendars);
        String sort = CalendarContract.Instances.BEGIN + " ASC";

        Cursor cursor = contentResolver.query(builder.build(),
                columns, selection,
                null,
                sort);


        if (cursor == null) {
            Log.w("aaa", "getNearestEvents(): can't find events with alarm, cursor is null!");
            return listItems;
        }

        while (cursor.moveToNext()) {
            String calId = cursor.getString(0);
            String title = cursor.getString(1);
            String desc = cursor.getString(2);
            String location = cursor.getString(3);
            long begin = cursor.getLong(4);
            long end = cursor.getLong(5);

            boolean allDay = ! cursor.getString(6).equals("0");
            String eventID = cursor.getString(7);
            TimeZone timeZone = parseTimeZone(cursor.getString(8));

            int calColor = decrementAlpha(cursor.getInt(9));
            int eventColor = decrementAlpha(cursor.getInt(10));
            String instanceId = cursor.getString(11);
            String recurrence = cursor.getString(12);

            CalendarEventItem item = new CalendarEventItem(instanceId, eventID, calId, title, location, desc, begin, end, allDay, false, 0L,timeZone.getID(), calColor, eventColor, recurrence, new ArrayList<Long>());
            // save into a list:
            listItems.add(item);
        }
        cursor.close();


        listItems=fillRemindersAndFilter(context,listItems,true);

        // Now add custom alarms:
        ArrayList customItems = PreferencesHandler.getInstance().getAlarms();
        // add always -future only:
        listItems.addAll(customItems);

        // On ties, the stable sort keeps calendar instances ahead of custom alarms. Custom items
        // also need a non-empty getFutureReminders for the comparator.
        Collections.sort(listItems, new CalendarEventRepository.NearestAlarmComparator());

        if(listItems.size() > 10) // keep only the first 10 items
        {
            // Clearing the tail view removes items in place; with 14 items, indexes 10 to 13 are
            // removed.
            listItems.subList(10, listItems.size()).clear();
        }
        return listItems;
    }

    /**
     * Lets queryCalendarChoices treat a failed query like an empty one and return an empty array.
     */
    private synchronized boolean isCursorEmpty(Cursor cursor) {
        if (cursor == null) {
            return true; // query() should not have failed, so better signal true than throw exception...
        } else {
            return  (cursor.getCount()==0);
        }
    }

    /**
     * @param newReminder in minutes
     */
    public static void updateReminder(Context context, int newReminder, CalendarEventItem calendarEventItem) {
        // Derives the current offset from the item: a start of 10:00 with latest alarm 09:45 gives
        // 15 minutes, and that value picks the reminder row to change.
        int oldReminderMinutes = (int) ((calendarEventItem.getStart() - calendarEventItem.getLatestAlarmTime()) / DateUtils.MINUTE_IN_MILLIS);
        // A non-recurring event gets its provider reminder row rewritten. A recurring one keeps
        // its rows and gets a one-off custom alarm instead.
        if(calendarEventItem.getReccurence() == null) {
            ContentResolver contentResolver = context.getContentResolver();
            // Matches by event id and the old minutes, so every row of that event with that offset
            // is updated. If the provider value differs, no row is updated.
            String reminderSelection = CalendarContract.Reminders.EVENT_ID + "=" + calendarEventItem.getEventId() + " AND " + CalendarContract.Reminders.MINUTES + " = " + oldReminderMinutes;
            Cursor reminderCursor = contentResolver.query(CalendarContract.Reminders.CONTENT_URI, null, reminderSelection, null, null);
            while (reminderCursor.moveToNext()) {
                System.out.println("aaa");
            }
            reminderCursor.close();
            // First create ContentValues:
            ContentValues cv = new ContentValues();
            cv.put(CalendarContract.Reminders.MINUTES, newReminder);
            // Then update:
            int num = contentResolver.update(CalendarContract.Reminders.CONTENT_URI, cv, reminderSelection, null);
            Log.e("aaa", "updateReminder(): " + num + " rows updated.");
        }
        else
        {
            long alarmTimeBefore = System.currentTimeMillis();
            // Counts from now: if this is called when a 15-minute alarm fires at 09:45 with
            // newReminder 5, the custom alarm lands at 09:55, five minutes before a 10:00 start.
            long latestAlarmTime = alarmTimeBefore + (oldReminderMinutes - newReminder) * DateUtils.MINUTE_IN_MILLIS;
            AlarmScheduler.scheduleAlarm(context,calendarEventItem,latestAlarmTime);

        }

    }

    /**
     * Each call runs its own calendar query. The synchronized instance methods serialize calls
     * made on the same repository object.
     */
    public synchronized CharSequence[] getCalendarIdChoices(final Context context) {
        return queryCalendarChoices(context, idListMode);
    }

    public synchronized CharSequence[] getCalendarNameChoices(final Context context) {
        return queryCalendarChoices(context, nameListMode);
    }
}
