/*
 * Posts high-importance notifications on one channel, creating the channel before each post. Alarm
 * and reminder notifications share id 12345, so each replaces the other and cancelNotification
 * removes whichever is shown. Missed-event notifications use the event id as a tag, so there is
 * one per event and a new one for the same event replaces the old. The alarm notification lists
 * the titles of the events whose alert time equals the given alarm time.
 */
package sk.beltaro.reminder.helpers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.app.y;
import android.text.format.DateFormat;

import java.util.ArrayList;

import sk.beltaro.reminder.R;
import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.model.CalendarEvent;
import sk.beltaro.reminder.util.AppHelper;
import sk.beltaro.reminder.util.DateHelper;

public class Notifications {
    private static String CHANNEL_ID = "sk.beltaro.reminder.ID";
    private static String CHANNEL_NAME = "CER Channel";
    private static String CHANNEL_DESCRIPTION = "CER Channel Description";
    private static int LIGHT_COLOR = 0xFFFF6600;

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Missed-event notifications are posted with a tag, so this untagged cancel leaves them in
        // place.
        notificationManager.cancel(12345);
    }

    // shows the events whose alarm fires at alarmTime
    public static void showAlarmNotification(Context context, long alarmTime) {
        // On Android 8 and later the channel must exist before notify. Creating it again with the
        // same id does not reset its importance.
        createNotificationChannel2(context);

        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra("ALARM_TIME", alarmTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras, so
        // the latest ALARM_TIME wins. This intent has no action, so it never matches
        // AlarmScheduler's activity intents that also use 1234.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        y.b notification;
        notification = new y.b(context, CHANNEL_ID)
                .a(R.drawable.app_icon)
                .a((CharSequence) context.getString(R.string.appName))
                .b(buildEventTitles(context, alarmTime)) // set text before big text !
                .b(2) // PRIORITY_MAX
                .a("call");

        // set fullscreen intent
        notification.a(true);
        notification.a(pendingIntent, true);

        // mId allows you to update the notification later on.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id as showReminderNotification, so a new alarm notification replaces any shown
        // one.
        notificationManager.notify(12345, notification.b());
    }

    public static void showReminderNotification(Context context, String calendarId, String eventId) {
        createNotificationChannel2(context);

        Intent intent = new Intent(context, AlarmActivity.class);
        // Here the action combines calendar id and event id, so each pair gets its own
        // PendingIntent under code 5678.
        intent.setAction(AppHelper.customAlarmAction + calendarId + "_" + eventId); // makes intent unique
        intent.putExtra(AppHelper.calendarIdExtra, calendarId);
        intent.putExtra(AppHelper.eventIdExtra, eventId);
        intent.putExtra("ALARM_TIME", 66L);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 5678, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        y.b notification;
        notification = new y.b(context, CHANNEL_ID)
                .a(R.drawable.app_icon)
                .a((CharSequence) context.getString(R.string.appName))
                .b(2) // PRIORITY_MAX
                .a("call");

        // set fullscreen intent
        notification.a(true);
        notification.a(pendingIntent, true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This replaces any alarm or reminder notification already shown under 12345.
        notificationManager.notify(12345, notification.b());
    }

    public static void showMissedNotification(Context context, CalendarEvent event) {
        createNotificationChannel2(context);

        y.b notification = new y.b(context, CHANNEL_ID)
                .a(R.drawable.app_icon)
                .a((CharSequence) context.getString(R.string.missedNotif))
                .b(event.getTitle() + ", " + DateHelper.formatDateRange(context, context.getResources(), event.getBeginTime(), event.getEndTime(), event.isAllDay(), DateFormat.is24HourFormat(context)))
                .b(1); // PRIORITY_HIGH

        // just open event in Calendar when you tap on notification
        long eventID = Long.valueOf(event.getEventId());

        AppHelper.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
        // For example, event id 42 gives the events content URI with /42 appended. A non-numeric
        // event id has already thrown NumberFormatException above.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);

        Intent calendarIntent = new Intent(Intent.ACTION_VIEW, uri);
        // "beginTime" and "endTime" are the provider's event begin and end time extras, so the
        // viewer opens this instance.
        calendarIntent.putExtra("beginTime", event.getBeginTime());
        calendarIntent.putExtra("endTime", event.getEndTime());
        calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // Different events give different data URIs, so each missed event keeps its own
        // PendingIntent under code 1234.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1234, calendarIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.a(pendingIntent);
        notification.a(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is the event id and the id is 0, so each event has its own missed notification.
        notificationManager.notify(event.getEventId(), 0, notification.b());
    }

    /**
     * Returns one title per line with a trailing newline, or an empty string when permission is
     * missing or no event matches.
     */
    private static String buildEventTitles(Context context, long alarmTime) {
        ArrayList<CalendarEvent> events = null;

        // hasCalendarPermission also returns true below Android 6 or for a null context.
        if (CalendarPermissions.hasCalendarPermission(context)) {
            events = CalendarQuery.getEventsForAlarm(context, alarmTime);
        }

        StringBuilder titles = new StringBuilder();

        if (events != null && (events.size() > 0)) {
            for (CalendarEvent event : events) {
                titles.append(event.getTitle() + "\n");
            }
        }
        return titles.toString();
    }

    @TargetApi(26)
    private static void createNotificationChannel2(Context context) {
        // Create the NotificationChannel, but only on API 26+
        if (AppHelper.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // IMPORTANCE_HIGH lets the notification make a sound and appear as a heads-up.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setDescription(CHANNEL_DESCRIPTION);

            channel.enableLights(true);
            channel.setLightColor(LIGHT_COLOR);

            channel.enableVibration(true);

            // show the full notification on the lock screen
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(
                    NotificationManager.class);

            notificationManager.createNotificationChannel(channel);
        }
    }
}
