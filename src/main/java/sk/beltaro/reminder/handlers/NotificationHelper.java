/*
 * Builds and posts the app's notifications on one shared high-importance channel: full-screen
 * alarm alerts that open AlarmActivity, per-event reminders that open the event in the calendar,
 * and plain text reminders. Every show method first recreates the channel from the static fields
 * and the melody stored in PreferencesHandler, then builds the notification with
 * NotificationCompat and posts it through NotificationManager. Alarm, call and text reminders
 * share notification id 12345, so each replaces the one before it and cancelNotification removes
 * whichever is showing. Event reminders are posted with the event id as tag, so they stay
 * separate. A full-screen launch is attached only where canUseFullScreenIntent allows it.
 */
package sk.beltaro.reminder.handlers;

import android.app.Activity;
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
import android.provider.Settings;
import android.text.format.DateFormat;

import java.util.ArrayList;

import androidx.core.app.NotificationCompat;

import app.util.DateTimeUtils;
import app.util.ReminderActions;

import intents.PendingIntentFactory;

import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.reminder.services.NotificationReceiver;
import sk.beltaro.reminder.R;


public abstract class NotificationHelper {

    /**
     * Channel settings shared by every notification posted here; the vibration pattern waits 0 ms,
     * vibrates 700 ms, then pauses 300 ms.
     */
    private static String channelId = "sk.beltaro.reminder.ID";
    private static String channelName = "CER Channel";
    private static String channelDescription = "CER Channel Description";
    private static int lightColor = 0xFFFF6600;
    private static long[] vibrationPattern = new long[]{0, 700, 300};

    /**
     * Below Android 14 (API 34) full-screen intents need no special access, so true is returned
     * without asking; from API 34 on the NotificationManager reports whether the user has granted
     * it.
     */
    public static boolean canUseFullScreenIntent(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.canUseFullScreenIntent();
    }

    /**
     * Only on API 34+ and only while access is missing does this open the system page for
     * full-screen intent access and finish the calling activity; otherwise it does nothing.
     */
    public static void openFullScreenIntentSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (!NotificationHelper.canUseFullScreenIntent(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Removes whichever alarm, call or text reminder is showing, since all three use id 12345;
     * event notifications are posted with a tag and are not affected.
     */
    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(12345);
    }

    /**
     * currentTime is passed to AlarmActivity as ALARM_TIME and is also used to pick the events
     * whose titles fill the notification text.
     */
    public static void showAlarmNotification(Context context, long currentTime) {
        createNotificationChannel(context);
        Intent fullIntent = new Intent(context, AlarmActivity.class);
        fullIntent.putExtra("ALARM_TIME", currentTime);
        fullIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The flag passed is FLAG_UPDATE_CURRENT, so under the platform rules a matching
        // PendingIntent (same request code 1234, same intent) takes on the newer ALARM_TIME extra.
        PendingIntent fullPendingIntent = PendingIntentFactory.getActivity(context, 1234, fullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(context.getString(R.string.alarm_title));
        // Empty when calendar access is missing or no event matches, in which case only the title
        // shows.
        String eventTitle = getEventTitles(context, currentTime);
        builder.setContentText(eventTitle);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setAutoCancel(true);
        builder.setVibrate(vibrationPattern);
        // Without full-screen access the notification is still posted, just without launching
        // AlarmActivity over the screen; no content intent is set, so tapping it opens nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || canUseFullScreenIntent(context)) {
            builder.setFullScreenIntent(fullPendingIntent, true);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(12345, builder.build());
    }

    public static void showCallNotification(Context context, String calendarId, String eventId) {
        createNotificationChannel(context);
        Intent fullIntent = new Intent(context, AlarmActivity.class);
        // Putting the calendar and event ids into the action makes the intents for different
        // events differ under Intent.filterEquals, so they do not share one PendingIntent despite
        // the fixed request code 5678.
        fullIntent.setAction(ReminderActions.customAlarmAction + calendarId + "_" + eventId);
        fullIntent.putExtra(ReminderActions.calendarIdExtra, calendarId);
        fullIntent.putExtra(ReminderActions.eventIdExtra, eventId);
        fullIntent.putExtra("ALARM_TIME", 66L);
        PendingIntent fullPendingIntent = PendingIntentFactory.getActivity(context, 5678, fullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(context.getString(R.string.alarm_title));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || canUseFullScreenIntent(context)) {
            builder.setFullScreenIntent(fullPendingIntent, true);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id 12345 as the alarm, so a call notification replaces a showing alarm and
        // the reverse.
        notificationManager.notify(12345, builder.build());
    }

    /**
     * Runs before every post. When a channel with this id already exists, recreating it only
     * updates its name and description and may lower its importance. The sound, lights and
     * vibration set when it was first created stay as they were.
     */
    private static void createNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);

        channel.enableLights(true);
        channel.setLightColor(lightColor);

        channel.enableVibration(true);
        channel.setVibrationPattern(vibrationPattern);

        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        PreferencesHandler prefs = PreferencesHandler.getInstance();
        // The chosen melody is stored as a Uri string and parsed here.
        channel.setSound(Uri.parse(prefs.getMelody()), null);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    public static void showEventNotification(Context context, CalendarEventItem event) {
        createNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(context.getString(R.string.event_reminder_title));
        // The text is the event title followed by the formatted start–end range, in 24-hour form
        // when the device uses it.
        String eventInfo = event.getTitle() + ", " + DateTimeUtils.formatDateRange(context, context.getResources(), event.getStart(), event.getEnd(), event.isAllDay(), DateFormat.is24HourFormat(context));
        builder.setContentText(eventInfo);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // The event id must be numeric, or Long.valueOf throws NumberFormatException. The id
        // builds the event Uri, and cast to int it is the request code for both PendingIntents.
        long id = Long.valueOf(event.getEventId());
        Intent detailsIntent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id));
        detailsIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStart());
        detailsIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEnd());
        detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        builder.setContentIntent(PendingIntentFactory.getActivity(context, (int) id, detailsIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Dismissing the notification resets the event's auto-snooze count.
        Intent deleteIntent = new Intent(ReminderActions.notificationDismissedAction, detailsIntent.getData(), context, NotificationReceiver.class);
        deleteIntent.putExtra(NotificationReceiver.eventIdExtraKey, event.getEventId());
        // The delete intent carries the event Uri as its data, so each event's dismissal
        // PendingIntent stays distinct even when two ids cast to the same int.
        builder.setDeleteIntent(PendingIntentFactory.getBroadcast(context, (int) id, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag equal to the event id with id 0 gives one notification per event. Reposting the same
        // event replaces it, and it never collides with the 12345 notifications.
        notificationManager.notify(event.getEventId(), 0, builder.build());
    }

    public static void showReminderNotification(Context context, String title, String details, String moreDetails) {
        createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(details);
        // When collapsed, only details shows; when expanded, details and moreDetails appear on
        // separate lines.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(details + "\n" + moreDetails));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory(NotificationCompat.CATEGORY_EVENT);
        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(12345, builder.build());
    }

    /**
     * Joins the titles of the events returned for the alarm time, each followed by a newline, e.g.
     * "Dentist\nCall\n". Returns "" without READ_CALENDAR permission or when the list is null or
     * empty.
     */
    private static String getEventTitles(Context context, long currentTime) {
        String ret = "";
        ArrayList<CalendarEventItem> events = null;
        if (PermissionHelper.hasCalendarPermission(context)) {
            events = CalendarEventRepository.getEventsAtAlarmTime(context, currentTime);
        }
        if (events != null && events.size() > 0) {
            for (CalendarEventItem readEvent : events) {
                ret += readEvent.getTitle() + "\n";
            }
        }
        return ret;
    }
}
