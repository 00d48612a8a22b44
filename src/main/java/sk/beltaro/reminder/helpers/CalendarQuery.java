/*
 * Reads the Android calendar provider to build CalendarEvent objects: events whose alert fires at
 * a given time, upcoming events that have reminders, and one event by id. It can also rewrite a
 * reminder offset or reschedule an alarm, and list calendar ids or names. Each instance query uses
 * the same 13-column projection and reads the columns by position. attachAlarmTimes then fills
 * each event's alarm list from its reminder minutes. Errors go through the instance method log,
 * which writes only when ProManager has logging enabled, so static methods create a throwaway
 * CalendarQuery to log.
 */
package sk.beltaro.reminder.helpers;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import sk.beltaro.reminder.model.CalendarEvent;
import sk.beltaro.reminder.util.DateHelper;

public class CalendarQuery
{
    /**
     * listCalendars returns ids for idMode, and names for any other mode.
     */
    private static int idMode = 0, nameMode = 1;






    private static int normalizeColor(int cerColor){
        // Lowers the top byte by one. For example, 0xFF3366CC becomes 0xFE3366CC, and 0 wraps to
        // 0xFF000000.
        return cerColor - 0x01000000;
    }

    // turns list to string, [item1, item2] -> ('item1',' item2')
    private static String toSqlList(List<String> myList)
    {
        // Relies on List.toString joining items with ", ". Every item is wrapped in single quotes
        // so the SQL compares text values, and the space after each comma stays inside the next
        // item's quotes.
        return myList.toString().replace("[","('").replace("]", "')").replace(",", "','");
    }

    /**
     * Finds the events whose alert time equals startTime. The first query collects event ids from
     * the alerts table. The second loads those events' instances from one day before now to one
     * day after now. Events outside that window are dropped. The result is an empty list when
     * either cursor is null or no alert matches.
     */
    public static ArrayList<CalendarEvent> getEventsForAlarm(Context context, long startTime)
    {
        ArrayList<CalendarEvent> myEvents = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();

        // select ids of all events with the given alarm time
        String[] instanceProj = new String[]{
                CalendarContract.CalendarAlerts.EVENT_ID
        };
        // This is exact equality on milliseconds, so startTime must be the stored alert time to
        // the millisecond.
        String where = CalendarContract.CalendarAlerts.ALARM_TIME + "=" + startTime; // look for alarm time

        Cursor instanceCursor = cr.query(
                CalendarContract.CalendarAlerts.CONTENT_URI_BY_INSTANCE,
                instanceProj,
                where,
                null,
                null);


        List<String> eventsIds = new ArrayList<>();

        if (instanceCursor == null)
        {
            new CalendarQuery().log("ERROR", "getEvents(): cursor is null, can't find any events with alarmTime =" + DateHelper.formatPreciseTime(startTime));
            return myEvents; // if cursor is null, return empty list to prevent further crash
        }

        // Column 0 is EVENT_ID, the only column projected. An event with several alerts at that
        // time adds its id more than once, which the IN list tolerates.
        while (instanceCursor.moveToNext())
        {
            String eventId = instanceCursor.getString(0);
            eventsIds.add(eventId);
        }
        instanceCursor.close();

        // This return also keeps an empty id list from becoming an IN clause.
        if(eventsIds.size() == 0){
            return myEvents;
        }

        // SECOND QUERY for event details - query events based on list of "ids" retrieved above in first query
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

        // search range starts 1 day ago
        Calendar cal1 = Calendar.getInstance(); cal1.add(Calendar.DAY_OF_MONTH, -1);
        // The Instances URI needs begin and end appended as path segments in this order. The
        // window is centered on the current time, not on startTime.
        ContentUris.appendId(builder, cal1.getTimeInMillis());

        // 1 day from now
        Calendar cal2 = Calendar.getInstance(); cal2.add(Calendar.DAY_OF_MONTH,1);
        ContentUris.appendId(builder, cal2.getTimeInMillis());

        // The indexes 0 to 12 read below depend on this exact order, and the same order is
        // repeated in getNearestEvents2 and getEvent2.
        String[] eventsProj = new String[]{
                CalendarContract.Instances.CALENDAR_ID,
                CalendarContract.Instances.TITLE,
                CalendarContract.Instances.DESCRIPTION,
                CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END,
                CalendarContract.Instances.ALL_DAY,
                CalendarContract.Instances.EVENT_ID,
                CalendarContract.Instances.EVENT_TIMEZONE,
                CalendarContract.Instances.CALENDAR_COLOR,
                CalendarContract.Instances.EVENT_COLOR,
                CalendarContract.Instances._ID,
                CalendarContract.Instances.RRULE,
        };

        // For example, ids ["7"] give "event_id IN ('7')".
        String where2 = CalendarContract.Instances.EVENT_ID + " IN " + toSqlList(eventsIds)  ;

        Cursor eventsCursor = cr.query(builder.build(), eventsProj, where2, null, null); //query all calendar events within certain range

        if (eventsCursor == null)
        {
            new CalendarQuery().log("ERROR", "getEvents(): cursor is null, can't find events with id(s) " + toSqlList(eventsIds) );
            return myEvents; // if cursor is null, return empty list to prevent further crash
        }

        while (eventsCursor.moveToNext())
        {
            String calId = eventsCursor.getString(0);
            String title = eventsCursor.getString(1);
            String description = eventsCursor.getString(2);
            String location = eventsCursor.getString(3);
            long startTime2 = eventsCursor.getLong(4);
            long endTime = eventsCursor.getLong(5);
            // Any ALL_DAY value other than "0" counts as all-day.
            Boolean allDay = !eventsCursor.getString(6).equals("0");
            String eventId = eventsCursor.getString(7);
            TimeZone timeZone = toTimeZone(eventsCursor.getString(8));

            int calColor = normalizeColor(eventsCursor.getInt(9));
            int evColor = normalizeColor(eventsCursor.getInt(10));

            String _ID = eventsCursor.getString(11);
            String rrule = eventsCursor.getString(12);

            // Alarm times start empty and are filled in by attachAlarmTimes.
            myEvents.add( new CalendarEvent(_ID, eventId, calId, title, location, description, startTime2, endTime, allDay, false, 0, timeZone, calColor, evColor, rrule, new ArrayList<Long>()) );
        }
        eventsCursor.close();

        // futureOnly is false here, so events are kept even though their alarm time is now or
        // already past.
        return attachAlarmTimes(context, myEvents, false);
    }

    // retrieve alarms one by one for each event
    private static ArrayList<CalendarEvent> attachAlarmTimes(Context context, ArrayList<CalendarEvent> events, boolean futureOnly){
        // Computes each event's alarm times from its reminder rows, then returns events that pass
        // the filter. With futureOnly set, only events whose getNextAlarmTime is after now are
        // kept; otherwise all are kept. The input list's events are updated in place.
        ContentResolver cr = context.getContentResolver();
        ArrayList<CalendarEvent> futureEvents = new ArrayList<>();

        for(CalendarEvent event : events)
        {
            // prepare projection to get
            String[] alarmProj = new String[]
            {
                    CalendarContract.Reminders.MINUTES
            };

            // get all matching reminders (there can be more than one)
            Cursor alarmCursor = CalendarContract.Reminders.query(cr, Long.valueOf(event.getEventId()), alarmProj);

            // An event skipped here keeps its empty alarm list but still goes through the filter
            // loop below.
            if(alarmCursor == null)
            {
                new CalendarQuery().log("ERROR", "getAlarms(): can't find alarm for event " + event.getDebugName() );
                continue; // need to continue because we didn't find any
            }

            ArrayList<Long> theseAlarms = new ArrayList<>();

            while (alarmCursor.moveToNext())
            {
                int minutes = alarmCursor.getInt(0);
                long beginTime = event.getBeginTime();
                // The long multiplier avoids int overflow, which would start above 35,791 minutes.
                // For example, begin 10:00 with MINUTES 15 gives an alarm 900,000 ms earlier, at
                // 9:45.
                long theAlarm = beginTime - (minutes * 60000L);

                theseAlarms.add(theAlarm);

                // alarmTime = begin - minutes  (minutes > 0)
            }

            // Both branches close the cursor. An event with no reminder rows keeps the alarm list
            // it already had.
            if(theseAlarms.size() > 0){
                event.setAlarmTimes(theseAlarms);
                alarmCursor.close();
                // now by this point, this event has one or more alarm times populated
            }
            else
            {
                new CalendarQuery().log("ERROR", "getAlarms(): unknown error (cursor has no records?) for event " + event.getDebugName() );

                // unknown error
                alarmCursor.close();
            }
        }

        // This loop covers every input event, including those skipped above.
        for(CalendarEvent event : events)
        {
            if (futureOnly) {
                if (event.getNextAlarmTime() > System.currentTimeMillis())
                    futureEvents.add(event);
            } else {
                futureEvents.add(event);
            }
        }

        return futureEvents;
    }

    /**
     * Loads event instances that have alarms, from seven days ago to 30 days ahead, outside the
     * excluded calendars. Only those whose next alarm is still ahead are kept. ProManager's
     * pending alarms are added, everything is sorted by first alarm time, and at most 30 are
     * returned.
     */
    public static ArrayList<CalendarEvent> getNearestEvents2(ArrayList<String> excludedCalendarIds, Context context) {
        ArrayList<CalendarEvent> myEvents = new ArrayList<>();

        // 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. That exceeds the int range, so the l suffix
        // is required.
        long twoWeeksFromNow = System.currentTimeMillis() + 30l * 24 * 60 * 60 * 1000;

        ContentResolver cr = context.getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms before now.
        ContentUris.appendId(builder, System.currentTimeMillis() - 7l * 24 * 60 * 60 * 1000); // 1 week ago
        ContentUris.appendId(builder, twoWeeksFromNow);

        String[] eventsProj = new String[]
                {
                        CalendarContract.Instances.CALENDAR_ID,
                        CalendarContract.Instances.TITLE,
                        CalendarContract.Instances.DESCRIPTION,
                        CalendarContract.Instances.EVENT_LOCATION,
                        CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END,
                        CalendarContract.Instances.ALL_DAY,
                        CalendarContract.Instances.EVENT_ID,
                        CalendarContract.Instances.EVENT_TIMEZONE,
                        CalendarContract.Instances.CALENDAR_COLOR,
                        CalendarContract.Instances.EVENT_COLOR,
                        CalendarContract.Instances._ID,
                        CalendarContract.Instances.RRULE
                };

        // With excluded ids ["3"], this keeps rows whose HAS_ALARM is 1 and whose CALENDAR_ID is
        // not '3'.
        String where = CalendarContract.Instances.HAS_ALARM + " = 1 " + " AND " +
                CalendarContract.Instances.CALENDAR_ID + " NOT IN " + toSqlList(excludedCalendarIds);

        // BEGIN order only affects the order of equal alarm times after the stable sort below.
        Cursor eventsCursor = cr.query(builder.build(), eventsProj, where, null, CalendarContract.Instances.BEGIN + " ASC");
        if (eventsCursor == null)
        {
            new CalendarQuery().log("WARN", "getNearestEvents(): can't find events with alarm, cursor is null!");
            return myEvents;
        }

        while (eventsCursor.moveToNext())
        {
            String calId = eventsCursor.getString(0);
            String title = eventsCursor.getString(1);
            String description = eventsCursor.getString(2);
            String location = eventsCursor.getString(3);
            long startTime = eventsCursor.getLong(4);
            long endTime = eventsCursor.getLong(5);
            Boolean allDay = !eventsCursor.getString(6).equals("0");
            String eventId = eventsCursor.getString(7);
            TimeZone timeZone = toTimeZone(eventsCursor.getString(8));

            int calColor = normalizeColor(eventsCursor.getInt(9));
            int evColor = normalizeColor(eventsCursor.getInt(10));

            String _ID = eventsCursor.getString(11);
            String rrule = eventsCursor.getString(12);

            myEvents.add( new CalendarEvent(_ID, eventId, calId, title, location, description, startTime, endTime, allDay, false, 0, timeZone, calColor, evColor, rrule, new ArrayList<Long>()) );
        }
        eventsCursor.close();

        // add the alarms saved by the app
        ArrayList<CalendarEvent> loadedEvents = attachAlarmTimes(context, myEvents, true);
        // ProManager's alarms are appended after the future-only filter, so they are not filtered
        // by time. The comparator reads getAlarmTimes().get(0), so every event in the list needs
        // at least one alarm time.
        ArrayList<CalendarEvent> proAddedEvents = ProManager.getInstance().getPendingAlarms();
        loadedEvents.addAll(proAddedEvents);

        // sort by first alarm time
        Collections.sort(loadedEvents, new AlarmTimeComparator());

        // limit to 30 events
        if (loadedEvents.size() > 30) {
            // Clearing the sublist view removes its items from loadedEvents. For example, 45
            // events lose indexes 30 to 44, keeping the 30 earliest alarms.
            loadedEvents.subList(30, loadedEvents.size()).clear();
        }

        return loadedEvents;
    }



    private static TimeZone toTimeZone(String timeZoneId){
        if (timeZoneId == null || timeZoneId.isEmpty()) return TimeZone.getDefault();
        // Null or empty gives the device zone. TimeZone.getTimeZone returns GMT for an id it does
        // not know.
        return TimeZone.getTimeZone(timeZoneId);
    }

    /**
     * Returns the earliest instance of the event in the window from 24 hours ago to 14 days ahead,
     * or null when the cursor is null or nothing matches. Columns 0 and 7 are not read because the
     * given ids are used instead. Being static synchronized, it locks on the class.
     */
    public static synchronized CalendarEvent getEvent2(Context context, String calendarId, String eventId)
    {
        ContentResolver cr2 = context.getContentResolver();
        Uri.Builder builder2 = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder2, System.currentTimeMillis() - 24l * 60 * 60 * 1000 ); // 24 hours ago
        // 24 × 14 × 60 × 60 × 1000 = 1,209,600,000 ms ahead.
        ContentUris.appendId(builder2, System.currentTimeMillis() + 24l * 14 * 60 * 60 * 1000); // 14 days in future

        String[] eventsProj2 = new String[]
                {
                        CalendarContract.Instances.CALENDAR_ID,
                        CalendarContract.Instances.TITLE,
                        CalendarContract.Instances.DESCRIPTION,
                        CalendarContract.Instances.EVENT_LOCATION,
                        CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END,
                        CalendarContract.Instances.ALL_DAY,
                        CalendarContract.Instances.EVENT_ID,
                        CalendarContract.Instances.EVENT_TIMEZONE,
                        CalendarContract.Instances.CALENDAR_COLOR,
                        CalendarContract.Instances.EVENT_COLOR,
                        CalendarContract.Instances._ID,
                        CalendarContract.Instances.RRULE
                };

        // Get details of selected event - Title, BeginTime, EndTime, etc.
        String where2 = CalendarContract.Instances.EVENT_ID + " = ? AND " + CalendarContract.Instances.CALENDAR_ID + " = ?";
        // The ids are bound as selection arguments, not concatenated into the SQL.
        String[] whereArgs2 = new String[]{ eventId, calendarId };

        Cursor eventsCursor2 = cr2.query(builder2.build(), eventsProj2, where2, whereArgs2, CalendarContract.Instances.BEGIN + " ASC");

        if(eventsCursor2 == null){
            new CalendarQuery().log("WARN", "getEvent(): can't find event!" );
            return null;
        }

        while (eventsCursor2.moveToNext())
        {
            String title = eventsCursor2.getString(1);
            String description = eventsCursor2.getString(2);
            String location = eventsCursor2.getString(3);
            long startTime = eventsCursor2.getLong(4);
            long endTime = eventsCursor2.getLong(5);
            Boolean allDay = !eventsCursor2.getString(6).equals("0");
            TimeZone timeZone = toTimeZone(eventsCursor2.getString(8));

            int calColor = normalizeColor(eventsCursor2.getInt(9));
            int evColor = normalizeColor(eventsCursor2.getInt(10));

            String _ID = eventsCursor2.getString(11);
            String rrule = eventsCursor2.getString(12);

            // The cursor is closed here because the method returns from inside the loop. The close
            // after the loop covers the no-row case.
            eventsCursor2.close();
            return new CalendarEvent(_ID, eventId, calendarId, title, location, description, startTime, endTime, allDay, false, 0, timeZone, calColor, evColor, rrule, new ArrayList<Long>());
        }
        eventsCursor2.close();
        return null;
    }

    @TargetApi(23)
    public static void updateReminder2(Context context, int newAlarm, CalendarEvent UIEvent)
    {
        // The division truncates. Begin 10:00 with alarm 9:45 gives 15; a gap of 90 seconds gives
        // 1.
        int oldAlarmMinutes = (int)((UIEvent.getBeginTime() - UIEvent.getAlarmTime()) / (1000l * 60));

        // save it to the calendar provider
        if(UIEvent.getReminderId() == null)
        {
            // update reminders of this event that have the old offset
            int rowsUpdated = 0;

            // With no reminder id, the change is written to the provider's reminder rows instead
            // of scheduling an app alarm.
            ContentResolver cr3 = context.getContentResolver();

            // The same selection and arguments are used for both the query and the update. Only
            // reminders of this event whose MINUTES equals the old offset are touched.
            String reminderWhere = CalendarContract.Reminders.EVENT_ID + "=? AND " + CalendarContract.Reminders.MINUTES + " = ?";
            String[] reminderArgs = new String[]{ UIEvent.getEventId(), String.valueOf(oldAlarmMinutes) };
            Cursor reminderCursor = cr3.query(CalendarContract.Reminders.CONTENT_URI, null, reminderWhere, reminderArgs, null);
            while (reminderCursor.moveToNext())
            {
                System.out.println("aaa");
            }
            reminderCursor.close();

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.MINUTES, newAlarm);

            // The number of updated rows is 0 when no reminder has exactly the old offset, and
            // that case is logged as ERROR.
            rowsUpdated = cr3.update(CalendarContract.Reminders.CONTENT_URI, values, reminderWhere, reminderArgs);

            String status;
            if(rowsUpdated == 0){
                status = "ERROR";
            }
            else {
                status = "INFO";
            }
            new CalendarQuery().log("updateReminder(): " + status, rowsUpdated + " rows updated.");
        }
        else
        {

            // Schedule it
            // fire the alarm (oldMinutes - newMinutes) from now
            long newAlarmTime = System.currentTimeMillis() + 60000L * ((oldAlarmMinutes - newAlarm));

            // The alarm fires (old − new) minutes from now. For example, 15 and 5 give now +
            // 600,000 ms, and a new offset larger than the old one gives a time already past.
            // scheduleAlarm also stores the time on UIEvent.
            AlarmScheduler.scheduleAlarm(context, UIEvent, newAlarmTime);
        }
    }





    private boolean isCursorEmpty(Cursor cursor){
        synchronized (this) {
            // Null and zero rows are both treated as empty.
            if (cursor != null && cursor.getCount() != 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Reads all calendars with every column projected and looks up columns by name. Names and ids
     * are added in pairs, so index i of one list matches index i of the other.
     */
    private CharSequence[] listCalendars(Context context, int mode)
    {
        synchronized (this)
        {
            ArrayList<String> calendarNames = new ArrayList<>();
            ArrayList<String> calendarIds = new ArrayList<>();

            Cursor calendarsCursor = null;

            try
            {
                Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI.buildUpon();
                calendarsCursor = context.getContentResolver().query(builder.build(), null, null, null, null);
                // The finally block still closes the cursor on this early return.
                if (isCursorEmpty(calendarsCursor)) return new CharSequence[0];

                while (calendarsCursor.moveToNext())
                {
                    // get the field values
                    String _ID = calendarsCursor.getString(calendarsCursor.getColumnIndex(CalendarContract.Calendars._ID));
                    String displayName = calendarsCursor.getString(calendarsCursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));

                    calendarNames.add(displayName);
                    calendarIds.add(_ID);
                }

            } finally {
                if (calendarsCursor != null)
                    calendarsCursor.close();
            }
            // Both arrays are sized exactly to their list. An empty provider result gives a
            // zero-length array.
            return mode == idMode ? calendarIds.toArray(new CharSequence[calendarIds.size()]) : calendarNames.toArray(new CharSequence[calendarNames.size()]);
        }
    }

    public void log(String errorType, String message)
    {
        ProManager proManager = ProManager.getInstance();

        if (proManager.isLogEnabled()) {
            // The tag is the runtime class name, and the message is prefixed with errorType.
            proManager.logMessage(getClass().getName(), errorType + ": " + message);
        }
    }

    public CharSequence[] getCalendarIds(Context context){
        synchronized (this) {
            // listCalendars synchronizes on the same instance again, which Java monitors allow.
            return listCalendars(context, idMode);
        }
    }

    public CharSequence[] getCalendarNames(Context context){
        synchronized (this) {
            return listCalendars(context, nameMode);
        }
    }


    // sorts events by their first alarm time, earliest first
    public static class AlarmTimeComparator implements Comparator<CalendarEvent>
    {
        /**
         * Compares only the first alarm of each event, using explicit comparisons instead of
         * subtraction so long differences cannot overflow an int. Equal times return 0, and
         * Collections.sort keeps such events in their prior order.
         */
        public int compareAlarmTime(CalendarEvent event1, CalendarEvent event2) {
            long time1 = event1.getAlarmTimes().get(0);
            long time2 = event2.getAlarmTimes().get(0);
            if (time1 < time2) {
                return -1;
            } else if (time1 > time2) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int compare(CalendarEvent event1, CalendarEvent event2)
        {
            return compareAlarmTime(event1, event2);
        }
    }
}
