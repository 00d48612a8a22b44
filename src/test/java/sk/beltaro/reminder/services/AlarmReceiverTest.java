/*
 * Exercises the reminder receiver under Robolectric: each test adds calendar events through the
 * fixture, sends a reminder for a chosen alarm time, then reads the notification manager and the
 * PreferencesHandler singleton. A fresh fixture per test keeps events and preferences from leaking
 * between tests. The cases cover the full-screen alarm, every condition that keeps the receiver
 * silent, and a phone call, which pushes the reminder back and posts an ordinary event
 * notification instead.
 */
package sk.beltaro.reminder.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.beltaro.reminder.AlarmFixture.MIN;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import sk.beltaro.reminder.AlarmFixture;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.handlers.PreferencesHandler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmFixture.FullScreenGrant.class)
public class AlarmReceiverTest {

    private AlarmFixture f;

    @Before
    public void setUp() {
        f = new AlarmFixture();
    }

    @Test
    public void calendarReminderPostsAlarmNotificationThatOpensAlarmScreen() {
        long now = System.currentTimeMillis();
        // A 10-minute reminder on an event 10 minutes ahead puts its alarm time at now, the time
        // handed to sendReminder.
        f.addEvent("Dentist", now + 10 * MIN, null, 10);

        f.sendReminder(now);

        Notification n = f.alarmNotification();
        assertNotNull(n);
        assertEquals(f.app.getString(R.string.alarm_title), n.extras.getString(Notification.EXTRA_TITLE));
        // The body ends in a newline even when there is a single event.
        assertEquals("Dentist\n", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent full = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertTrue(shadowOf(n.fullScreenIntent).isActivityIntent());
        assertEquals(AlarmActivity.class.getName(), full.getComponent().getClassName());
        // The activity gets the alarm time passed in, not the event's begin.
        assertEquals(now, full.getLongExtra("ALARM_TIME", 0));
        // The flag stays set while the alarm rings; a set flag is itself one of the silencing
        // cases below.
        assertTrue(PreferencesHandler.getInstance().isAlarmFlagSet());
    }

    @Test
    public void eachEarlyReturnPostsNothing() {
        long now = System.currentTimeMillis();
        f.addEvent("Dentist", now + 10 * MIN, null, 10);
        // Its alarm time is now + 10 min + 31 s - 10 min = now + 31000 ms, the time used in the
        // second case.
        f.addEvent("Later", now + 10 * MIN + 31000, null, 10);

        assertSilentWhen(now, () -> f.prefs().putBoolean(PreferencesHandler.enabledKey, false).commit());
        // Events exist at that alarm time, but it is 31 s away from now.
        assertSilentWhen(now + 31000, () -> { });
        assertSilentWhen(now, () -> f.prefs().putString(PreferencesHandler.silentRangeKey, "0x0x23x59xfalse").commit());
        assertSilentWhen(now, () -> f.prefs().putStringSet(PreferencesHandler.ignoreCalsKey,
                Collections.singleton(String.valueOf(f.calId))).commit());
        assertSilentWhen(now, () -> PreferencesHandler.getInstance().setAlarmFlag(true));

        // A flag older than the alarm's duration is stale: it is reset and the alarm rings.
        f.prefs().clear().putBoolean("alarmFlag", true).putLong("alarmFlagTs", System.currentTimeMillis() - 31000).commit();
        f.sendReminder(now);
        assertNotNull(f.alarmNotification());
    }

    /**
     * Preferences are cleared before each condition, so only that one condition can be what keeps
     * the receiver quiet.
     */
    private void assertSilentWhen(long alarmTime, Runnable condition) {
        f.prefs().clear().commit();
        condition.run();
        f.sendReminder(alarmTime);
        assertNull(f.alarmNotification());
        // Besides the alarm, no event notification may be posted either.
        assertTrue(shadowOf(f.nm).getAllNotifications().isEmpty());
    }

    @Test
    public void duringCallMovesReminderBySnoozeAndPostsEventNotification() {
        long now = System.currentTimeMillis();
        long ev = f.addEvent("Dentist", now + 10 * MIN, null, 10);
        // Snooze length in minutes, stored as a string.
        f.prefs().putString(PreferencesHandler.alarmSnoozeKey, "3").commit();
        f.app.getSystemService(AudioManager.class).setMode(AudioManager.MODE_IN_CALL);

        f.sendReminder(now);

        assertNull(f.alarmNotification());
        assertFalse(PreferencesHandler.getInstance().isAlarmFlagSet());
        // The reminder is moved by the snooze: 10 - 3 = 7 minutes before the begin, so it fires
        // again at now + 3 min.
        assertEquals(7, f.reminderMinutes(ev));
        // The fallback notification is tagged with the event id as a string and has id 0.
        Notification n = shadowOf(f.nm).getNotification(String.valueOf(ev), 0);
        assertEquals(f.app.getString(R.string.event_reminder_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Dentist, "));
    }
}
