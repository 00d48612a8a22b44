/*
 * Tests the notifications NotificationHelper posts for an alarm time, for a call and for each
 * event, using two events that ring at the same moment. The alarm notification lists the titles
 * and is replaced by a later call, and it loses its full-screen intent when the FullScreenGrant
 * shadow reports no grant. Call notifications reuse one notification but each carries a
 * PendingIntent for its own event, and event notifications are posted beside the alarm's with the
 * event id as tag.
 */
package sk.beltaro.reminder.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sk.beltaro.reminder.AlarmFixture.MIN;

import android.app.Notification;
import android.app.PendingIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sk.beltaro.reminder.AlarmFixture;
import sk.beltaro.reminder.model.CalendarEventItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmFixture.FullScreenGrant.class)
public class NotificationHelperTest {

    @Test
    public void notificationsKeepLatestAlarmTimeAndOneIntentPerEvent() {
        AlarmFixture f = new AlarmFixture();
        long now = System.currentTimeMillis();
        // Both events start at now + 10 min with a 10-minute reminder, so both belong to the alarm
        // at now.
        String first = String.valueOf(f.addEvent("Gym", now + 10 * MIN, null, 10));
        String second = String.valueOf(f.addEvent("Swim", now + 10 * MIN, null, 10));

        NotificationHelper.showAlarmNotification(f.app, now);
        // Every title is followed by a newline, the last one included.
        assertEquals("Gym\nSwim\n", f.alarmNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A later alarm replaces the notification and its full-screen intent's alarm time.
        NotificationHelper.showAlarmNotification(f.app, now + MIN);
        assertEquals(now + MIN, shadowOf(f.alarmNotification().fullScreenIntent).getSavedIntent().getLongExtra("ALARM_TIME", 0));
        // Without the user's full-screen grant it is still posted, with no full-screen intent.
        AlarmFixture.FullScreenGrant.granted = false;
        NotificationHelper.showAlarmNotification(f.app, now);
        assertNotNull(f.alarmNotification());
        assertNull(f.alarmNotification().fullScreenIntent);

        // Call notifications share one id, but each event keeps its own full-screen intent.
        AlarmFixture.FullScreenGrant.granted = true;
        NotificationHelper.showCallNotification(f.app, String.valueOf(f.calId), first);
        PendingIntent callFirst = f.alarmNotification().fullScreenIntent;
        NotificationHelper.showCallNotification(f.app, String.valueOf(f.calId), second);
        PendingIntent callSecond = f.alarmNotification().fullScreenIntent;
        // The two calls replace one notification, yet their full-screen PendingIntents differ,
        // each carrying its own EVENT_ID.
        assertNotEquals(callFirst, callSecond);
        assertEquals(first, shadowOf(callFirst).getSavedIntent().getStringExtra("EVENT_ID"));
        assertEquals(second, shadowOf(callSecond).getSavedIntent().getStringExtra("EVENT_ID"));
        assertEquals(66L, shadowOf(callSecond).getSavedIntent().getLongExtra("ALARM_TIME", 0));

        // Event notifications: one per event beside the alarm's, each with its own intents.
        for (Object event : CalendarEventRepository.getEventsAtAlarmTime(f.app, now)) {
            NotificationHelper.showEventNotification(f.app, (CalendarEventItem) event);
        }
        assertEquals(3, shadowOf(f.nm).size());
        Notification one = shadowOf(f.nm).getNotification(first, 0);
        Notification two = shadowOf(f.nm).getNotification(second, 0);
        // Content and delete intents differ between the two events, so tapping or dismissing one
        // notification acts on its own event.
        assertNotEquals(one.contentIntent, two.contentIntent);
        assertNotEquals(one.deleteIntent, two.deleteIntent);
    }
}
