/*
 * Follows one event notification through its two pending intents. A ringing alarm with a repeat
 * setting of 3 is left to run out, which records one repeat for the event and leaves its
 * notification. The content intent must open the event in the calendar with its begin and end
 * times. The delete intent, or the same action broadcast without a component, must reset the
 * repeat count to zero.
 */
package sk.beltaro.reminder.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sk.beltaro.reminder.AlarmFixture.MIN;

import android.app.Notification;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.ReminderActions;
import sk.beltaro.reminder.AlarmFixture;
import sk.beltaro.reminder.handlers.PreferencesHandler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmFixture.FullScreenGrant.class)
public class NotificationReceiverTest {

    @Test
    public void eventNotificationOpensEventAndItsDismissalResetsAutoSnoozeCount() throws Exception {
        AlarmFixture f = new AlarmFixture();
        long now = System.currentTimeMillis() / 1000 * 1000; // the app keeps event times in whole seconds
        long ev = f.addEvent("Lunch", now + 10 * MIN, null, 10);
        f.prefs().putString(PreferencesHandler.alarmRepeatKey, "3").commit();
        f.ring(now);
        // After 31 s of looper time the alarm is over and one repeat is counted for the event.
        AlarmFixture.idle(31000);
        PreferencesHandler prefs = PreferencesHandler.getInstance();
        assertEquals(1, prefs.getAlarmRepeatCount(String.valueOf(ev)));
        Notification n = shadowOf(f.nm).getNotification(String.valueOf(ev), 0);

        n.contentIntent.send();
        Intent open = shadowOf(f.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, ev), open.getData());
        assertEquals(now + 10 * MIN, open.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The expected end is 60 minutes after the begin: now + 10 min + 60 min.
        assertEquals(now + 70 * MIN, open.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        n.deleteIntent.send();
        AlarmFixture.idle(0);
        assertEquals(0, prefs.getAlarmRepeatCount(String.valueOf(ev)));

        // The receiver that MyApplication registers takes the same broadcast sent without a component.
        prefs.incrementAlarmRepeat(String.valueOf(ev));
        // The count was raised to 1 just above, so a 0 afterwards can only come from this
        // broadcast.
        Intent dismissed = new Intent(ReminderActions.notificationDismissedAction, open.getData())
                .putExtra(NotificationReceiver.eventIdExtraKey, String.valueOf(ev));
        f.app.sendBroadcast(dismissed);
        AlarmFixture.idle(0);
        assertEquals(0, prefs.getAlarmRepeatCount(String.valueOf(ev)));
    }
}
