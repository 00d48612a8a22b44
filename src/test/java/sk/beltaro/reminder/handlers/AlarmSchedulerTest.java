/*
 * Tests snoozing a ringing alarm through CalendarEventRepository.updateReminder. For a single
 * event the Reminders row is rewritten; for a recurring one the row is left as it is and one exact
 * RTC_WAKEUP alarm to AlarmReceiver is scheduled and saved in PreferencesHandler.getAlarms. When
 * exact alarms are not allowed, nothing is scheduled and a "Can't snooze alarm!" notification is
 * posted, or a toast when notifications are denied. AlarmFixture provides the app, calendar,
 * notification manager and event helpers, and its FullScreenGrant shadow is installed for both
 * tests.
 */
package sk.beltaro.reminder.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.beltaro.reminder.AlarmFixture.MIN;
import static sk.beltaro.reminder.AlarmFixture.rowView;
import static sk.beltaro.reminder.AlarmFixture.snoozeWithDialog;
import static sk.beltaro.reminder.AlarmFixture.open;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sk.beltaro.reminder.AlarmFixture;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.reminder.services.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmFixture.FullScreenGrant.class)
public class AlarmSchedulerTest {

    /**
     * A new fixture for each test, so the calendar rows and notifications start from nothing.
     */
    private AlarmFixture f;
    private AlarmManager am;

    @Before
    public void setUp() {
        f = new AlarmFixture();
        am = f.app.getSystemService(AlarmManager.class);
    }

    @Test
    public void recurringSnoozeSchedulesOneOffAlarmThatRingsItsOwnScreen() throws Exception {
        long now = System.currentTimeMillis();
        // The "FREQ=DAILY" rule makes this a recurring event with a 10-minute reminder, due to
        // ring now.
        long ev = f.addEvent("Standup", now + 10 * MIN, "FREQ=DAILY", 10);

        snoozeWithDialog(f.ring(now));

        // The recurring event's reminder stays at 10 minutes; the snooze exists only as the
        // scheduled alarm, due about five minutes from now (5 s tolerance), and the saved item's
        // custom alarm time equals that trigger time.
        assertEquals(10, f.reminderMinutes(ev));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 5 * MIN, alarm.getTriggerAtMs(), 5000);
        ArrayList<CalendarEventItem> saved = PreferencesHandler.getInstance().getAlarms();
        assertEquals(1, saved.size());
        assertEquals(alarm.getTriggerAtMs(), saved.get(0).getCustomAlarm());

        // Firing the alarm's PendingIntent and idling makes the app post the alarm notification;
        // opening its full-screen intent must show an AlarmActivity that keeps running and lists
        // Standup in its first row.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        Notification call = f.alarmNotification();
        Intent full = shadowOf(call.fullScreenIntent).getSavedIntent();
        assertEquals(66L, full.getLongExtra("ALARM_TIME", 0));
        AlarmActivity screen = open(call.fullScreenIntent);
        assertFalse(screen.isFinishing());
        assertEquals("Standup", ((TextView) rowView(screen, 0, R.id.title)).getText().toString());
    }

    @Test
    public void singleEventRowIsRewrittenSeriesGetsExactAlarmOnlyWithPermission() {
        long now = System.currentTimeMillis();
        long single = f.addEvent("Dentist", now + 10 * MIN, null, 10);
        long series = f.addEvent("Standup", now + 10 * MIN, "FREQ=DAILY", 10);
        // items.get(1) relies on the events coming back in insertion order, with the series
        // second.
        List<CalendarEventItem> items = CalendarEventRepository.getEventsAtAlarmTime(f.app, now);
        CalendarEventItem seriesItem = items.get(1);
        // Exact alarms are denied before the loop: the single event's row is rewritten to 4, the
        // series keeps 10, and nothing is scheduled or saved.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);

        for (CalendarEventItem item : items) {
            CalendarEventRepository.updateReminder(f.app, 4, item);
        }

        assertEquals(4, f.reminderMinutes(single));
        assertEquals(10, f.reminderMinutes(series));
        assertNull(shadowOf(am).getNextScheduledAlarm());
        assertTrue(PreferencesHandler.getInstance().getAlarms().isEmpty());
        assertEquals("Can't snooze alarm!", f.alarmNotification().extras.getString(Notification.EXTRA_TITLE));

        // Notifications not allowed: a long toast tells it instead.
        f.nm.cancelAll();
        shadowOf(f.app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CalendarEventRepository.updateReminder(f.app, 4, seriesItem);
        assertNull(f.alarmNotification());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Can't snooze alarm!"));
        assertNull(shadowOf(am).getNextScheduledAlarm());

        // Allowed: one alarm at now + (old - new reminder) minutes, as a broadcast to AlarmReceiver.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        CalendarEventRepository.updateReminder(f.app, 4, seriesItem);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(now + 6 * MIN, alarm.getTriggerAtMs(), 5000);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fire.getComponent().getClassName());
        assertEquals(String.valueOf(series), fire.getStringExtra("EVENT_ID"));
        assertEquals(String.valueOf(f.calId), fire.getStringExtra("CALENDAR_ID"));
        assertEquals(10, f.reminderMinutes(series));
    }
}
