/*
 * Holds one calendar event instance with its reminder timestamps and an optional custom alarm, and
 * works out alarm times from them against the current clock. The constructor normalises start and
 * end. The reminder methods loop over the reminders list, so it must be set before they are
 * called. Two items are equal when their event ids match ignoring case, so instances sharing one
 * event id compare equal.
 */
package sk.beltaro.reminder.model;

import list.ListItem;

import app.util.DateTimeUtils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import base.ReceiverMarker;

public class CalendarEventItem implements ListItem, ReceiverMarker {
    private String eventId;
    private String instanceId;

    private String title;
    private String location;
    private String calendarId;
    private String reccurence;

    private String description;
    private boolean allDay;
    private String timezoneId;

    private long startOrig;
    private long endOrig;

    /**
     * Reminder alarm times in epoch milliseconds, compared against System.currentTimeMillis.
     */
    private ArrayList<Long> reminders;
    /**
     * 0 means no custom alarm is set.
     */
    private long customAlarm;

    private int colorCalendar;
    private int colorEvent;

    public static String BUY_PRO_ID = "BUY_PRO_ID";

    /**
     * An end earlier than start is raised to start. Both are then cut down to whole seconds, e.g.
     * 1700000001234 becomes 1700000001000. The reminders list is kept by reference, not copied.
     */
    public CalendarEventItem(String instanceId, String eventId, String calendarId, String title, String location, String description, long start, long end, boolean allDay, boolean setAlpha, long customAlarm, String timeZoneId, int colorCalendar, int colorEvent, String reccurence, ArrayList<Long> reminders) {
        this.instanceId = instanceId;
        this.eventId = eventId;
        this.allDay = allDay;

        if (end < start)
        {
            end = start;
        }
        start = (start / 1000) * 1000;
        end = (end / 1000) * 1000;

        this.startOrig = start;
        this.endOrig = end;
        this.location = location;
        this.description = description;
        this.calendarId = calendarId;
        this.title = title;
        this.colorCalendar = colorCalendar;
        this.colorEvent = colorEvent;
        this.reccurence = reccurence;
        this.reminders = reminders;
        this.timezoneId = timeZoneId;

        // Every new item starts without a custom alarm; setCustomAlarm adds one.
        this.customAlarm = 0l;
    }

    public CalendarEventItem() {
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getStart() {
        return this.startOrig;
    }

    public long getEnd() {
        return this.endOrig;
    }

    public TimeZone getTz() {
        return TimeZone.getTimeZone(timezoneId);
    }

    public boolean isAllDay() {
        return allDay;
    }

    public String getDescription() {
        return description;
    }

    public String getReccurence() {
        return reccurence;
    }

    public int getColorEvent() {
        return colorEvent;
    }

    public int getColorCalendar() {
        return colorCalendar;
    }

    public String getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return false;
    }

    public ArrayList<Long> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<Long> reminders) {
        this.reminders = reminders;
    }

    /**
     * Returns the reminders strictly after now, plus the custom alarm whenever it is set, even if
     * it has passed, sorted ascending. Example: reminders {now-1000, now+5000} with custom
     * now+2000 give {now+2000, now+5000}.
     */
    public ArrayList<Long> getFutureReminders() {
        ArrayList<Long> ret = new ArrayList<>();
        for (Long reminder : reminders) {
            if (reminder > System.currentTimeMillis()) {
                ret.add(reminder);
            }
        }
        if (customAlarm != 0) {
            ret.add(customAlarm);
        }
        Collections.sort(ret);
        return ret;
    }

    /**
     * Returns the smallest reminder at or after now, or 0 when there is none; the custom alarm is
     * not considered. Example with now=100: {40, 180, 130} gives 130.
     */
    public long getNearestAlarmTime() {
        long ret = Long.MAX_VALUE;
        long currentTime = System.currentTimeMillis();

        for (Long reminder : reminders) {
            if (reminder < ret && reminder >= currentTime) {
                ret = reminder;
            }
        }

        return (ret == Long.MAX_VALUE) ? 0l : ret;
    }

    /**
     * For all-day events the default zone's offset at the event start is subtracted; a zone 2
     * hours ahead of UTC removes 7200000 ms.
     */
    public long getComparableNearestAlarmTime() {
        long ret = getNearestAlarmTime();
        if (isAllDay()) {
            TimeZone tz = TimeZone.getDefault();
            ret -= tz.getOffset(getStart());
        }
        return ret;
    }

    /**
     * A single reminder is returned whether it is past or future. Otherwise the result is the most
     * recent reminder strictly before now, e.g. now=100 with {40, 90, 150} gives 90. It is 0, with
     * an error log, when none has passed.
     */
    public long getLatestAlarmTime() {
        long ret = 0;
        long currentTime = System.currentTimeMillis();

        long smallestDiff = Long.MAX_VALUE;
        if (reminders.size() == 1)
        {
            ret = reminders.get(0);
            Log.v("aaa", "getLatestAlarmTime(): just 1 reminder, returning " + ret + " (" + DateTimeUtils.formatTimestamp(ret) + ") + ");
            return ret;
        }
        for (Long reminder : reminders) {
            long diff = currentTime - reminder;
            if (reminder < currentTime && diff < smallestDiff) {
                smallestDiff = diff;
                ret = reminder;
            }
        }

        if (ret == 0) {
            Log.e("aaa", "getLatestAlarmTime(): Can't find latest alarm from reminders = " + DateTimeUtils.formatTimestamps(reminders));
        }

        Log.v("aaa", "getLatestAlarmTime(): returning " + ret + " (" + DateTimeUtils.formatTimestamp(ret) + ") + ");
        return ret;
    }

    @Override
    public String toString() {
        return "Title: " + title + "\n"
                + "Location: " + location + "\n"
                + "Description: " + description;
    }

    public String toStringTechnical() {
        return "(id: " + eventId + ", title: " + title + ")";
    }

    public void setCustomAlarm(long timestamp) {
        this.customAlarm = timestamp;
    }

    public void deleteCustomAlarm() {
        this.customAlarm = 0l;
    }

    public long getCustomAlarm() {
        return this.customAlarm;
    }

    /**
     * Only event ids are compared, ignoring case, so "ABC" equals "abc"; two null ids are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (eventId == null && ((CalendarEventItem) obj).getEventId() == null) {
            return true;
        } else if (eventId == null && ((CalendarEventItem) obj).getEventId() != null) {
            return false;
        } else if (eventId != null && ((CalendarEventItem) obj).getEventId() == null) {
            return false;
        } else {
            return eventId.equalsIgnoreCase(((CalendarEventItem) obj).getEventId());
        }
    }

    /**
     * Follows equals: the event id ignoring case, 0 for a null id.
     */
    @Override
    public int hashCode() {
        return eventId == null ? 0 : eventId.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * True for an item made by the no-argument constructor, whose fields are all null.
     */
    public boolean isDummyEvent() {
        return instanceId == null && calendarId == null && title == null;
    }
}
