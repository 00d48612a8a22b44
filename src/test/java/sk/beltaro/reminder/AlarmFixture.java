/*
 * The constructor builds the alarm tests' world: granted permissions and exact alarms, the
 * full-screen grant, a cleared PreferencesHandler singleton, and the calendar stub holding one
 * Home calendar. Instance helpers insert events, read reminders, fire the reminder broadcast and
 * read the alarm notification. Static helpers start AlarmActivity, advance the main looper and
 * drive the screen. A test usually calls addEvent, then ring, then drag or snoozeWithDialog, then
 * checks reminderMinutes.
 */
package sk.beltaro.reminder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import stubs.calendar.CalendarProviderStub;

/**
 * Setup of the alarm tests: permissions, the calendar stand-in with one calendar, fresh preferences,
 * the calendar's reminder broadcast. Test classes use @Config(shadows = AlarmFixture.FullScreenGrant.class).
 */
public class AlarmFixture {

    public static final long MIN = 60000L;
    /**
     * The id that alarmNotification reads back; it returns null if the app posts under another id.
     */
    public static final int ALARM_ID = 12345;

    /** Robolectric answers false to canUseFullScreenIntent on SDK 35; this stands for the user's grant. */
    @Implements(NotificationManager.class)
    public static class FullScreenGrant extends ShadowNotificationManager {
        /**
         * Static so that a test can withdraw the grant; each new fixture sets it back to true.
         */
        public static boolean granted = true;

        @Implementation
        protected boolean canUseFullScreenIntent() {
            return granted;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final ContentResolver cr = app.getContentResolver();
    public final NotificationManager nm = app.getSystemService(NotificationManager.class);
    public final long calId;

    public AlarmFixture() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.USE_FULL_SCREEN_INTENT);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        FullScreenGrant.granted = true;
        // Clears PreferencesHandler's static instance, so no preferences object from an earlier
        // test is reused.
        ReflectionHelpers.setStaticField(PreferencesHandler.class, "instance", null);
        // Registered under the real calendar authority, so CalendarContract URIs from both the app
        // and this fixture reach the stub.
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
        ContentValues c = new ContentValues();
        c.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Home");
        c.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3366CC);
        calId = Long.parseLong(cr.insert(CalendarContract.Calendars.CONTENT_URI, c).getLastPathSegment());
    }

    /** An event of one hour starting at begin, with one reminder of the given minutes. */
    public long addEvent(String title, long begin, String rrule, int minutes) {
        // The description is derived from the title and the location is fixed, so tests can assert
        // "About <title>" and "Room 1". HAS_ALARM is set, and exactly one reminder row follows.
        ContentValues v = new ContentValues();
        v.put(Events.CALENDAR_ID, calId);
        v.put(Events.TITLE, title);
        v.put(Events.DESCRIPTION, "About " + title);
        v.put(Events.EVENT_LOCATION, "Room 1");
        v.put(Events.DTSTART, begin);
        v.put(Events.DTEND, begin + 60 * MIN);
        v.put(Events.ALL_DAY, 0);
        v.put(Events.EVENT_TIMEZONE, "UTC");
        v.put(Events.HAS_ALARM, 1);
        v.put(Events.RRULE, rrule);
        long id = Long.parseLong(cr.insert(Events.CONTENT_URI, v).getLastPathSegment());
        ContentValues r = new ContentValues();
        r.put(Reminders.EVENT_ID, id);
        r.put(Reminders.MINUTES, minutes);
        // The reminder row points back to its event by id; its minutes are what snoozing rewrites
        // and what reminderMinutes reads.
        cr.insert(Reminders.CONTENT_URI, r);
        return id;
    }

    public int reminderMinutes(long eventId) {
        // Only the first reminder row is read. The assert fails the test when the event has none,
        // and the cursor closes either way.
        try (Cursor cur = Reminders.query(cr, eventId, new String[]{Reminders.MINUTES})) {
            assertTrue(cur.moveToFirst());
            return cur.getInt(0);
        }
    }

    public SharedPreferences.Editor prefs() {
        // Returns an editor, not the preferences: callers chain puts and must commit before the
        // app sees them.
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    /** The calendar's reminder broadcast, as the calendar sends it at alarmTime. */
    public void sendReminder(long alarmTime) {
        // The data URI's last segment and the ALARM_TIME extra both carry alarmTime, so a receiver
        // can read either.
        Intent i = new Intent(CalendarContract.ACTION_EVENT_REMINDER, Uri.parse("content://com.android.calendar/" + alarmTime));
        i.putExtra(CalendarContract.CalendarAlerts.ALARM_TIME, alarmTime);
        app.sendBroadcast(i);
        // Delivers the broadcast and runs whatever the receiver posts before the caller looks for
        // the notification.
        ShadowLooper.idleMainLooper();
    }

    public Notification alarmNotification() {
        return shadowOf(nm).getNotification(ALARM_ID);
    }

    /** Reminder broadcast at alarmTime, then the alarm screen opened by the notification's full-screen intent. */
    public AlarmActivity ring(long alarmTime) {
        sendReminder(alarmTime);
        // Opens the screen from the notification's full-screen intent, so a missing notification
        // or intent ends the test with an exception.
        return open(alarmNotification().fullScreenIntent);
    }

    public static AlarmActivity open(PendingIntent pi) {
        return start(shadowOf(pi).getSavedIntent());
    }

    public static AlarmActivity start(Intent intent) {
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
    }

    public static void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything that falls due, which is how
        // tests let timers and countdowns elapse.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A view of one row of the screen's event list, as the screen's adapter binds it. */
    public static <T extends View> T rowView(AlarmActivity a, int row, int id) {
        RecyclerView list = a.findViewById(R.id.events_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binds a fresh holder of the row's own view type instead of reading an on-screen child,
        // so any row works whether laid out or not; a layout lacking the id gives null.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return holder.itemView.findViewById(id);
    }

    /** Drags the alarm screen's thumb onto a target (R.id.leftTarget or R.id.rightTarget) and lets go. */
    public static void drag(AlarmActivity a, int targetId) {
        View thumb = a.findViewById(R.id.thumb);
        View target = a.findViewById(targetId);
        // The offset between the two views' positions; adding it to the 10,10 touch point lands
        // the move and the release on the target.
        float dx = target.getX() - thumb.getX(), dy = target.getY() - thumb.getY();
        long t = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Drags left and presses OK in the snooze dialog. */
    public static void snoozeWithDialog(AlarmActivity a) {
        // The left drop opens the snooze dialog, and its positive button confirms whatever the
        // dialog shows preselected.
        drag(a, R.id.leftTarget);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
