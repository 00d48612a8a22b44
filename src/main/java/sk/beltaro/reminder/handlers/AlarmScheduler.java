/*
 * Schedules a one-shot exact RTC_WAKEUP alarm for a calendar event and records it as a custom
 * alarm in PreferencesHandler. The PendingIntent target depends on the API level: from Q on it is
 * a broadcast to AlarmReceiver, and below Q it launches AlarmActivity directly. Both intents carry
 * the same action and extras, so the alarm can be traced back to its event and instance. On S and
 * later, a missing exact-alarm grant ends the call before anything is scheduled or stored.
 */
package sk.beltaro.reminder.handlers;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import intents.PendingIntentFactory;
import app.util.ReminderActions;

import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.reminder.services.AlarmReceiver;

public abstract class AlarmScheduler    {

    /**
     * next is in epoch milliseconds, as RTC_WAKEUP reads it. The item is changed and saved only
     * after the alarm call, so an early return leaves both the system alarm and the stored list
     * untouched.
     */
    public static void scheduleAlarm(Context context, CalendarEventItem reminderItem, long next) {
        AlarmManager am = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        PendingIntent pendingIntent;

        if (ReminderActions.isSdkAtLeast(Build.VERSION_CODES.Q))
        {
            pendingIntent = createReceiverPendingIntent(context, reminderItem);
        }
        else // looks the same, but flags are different!
        {
            pendingIntent = createActivityPendingIntent(context, reminderItem);
        }

        if (ReminderActions.isSdkAtLeast(Build.VERSION_CODES.S) ) {

            // From API 31, exact alarms need the special alarm permission. Without it, nothing is
            // scheduled or saved. Feedback goes to a notification when POST_NOTIFICATIONS is
            // granted, and to a long toast otherwise.
            if(!am.canScheduleExactAlarms()) {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    String title = "Can't snooze alarm!";
                    String text1 = "Please grant the permission to set EXACT alarms.";
                    String text2 = "Settings > Apps > Special app access > Alarms & reminders";
                    NotificationHelper.showReminderNotification(context, title, text1, text2);
                }
                else {
                    String longMsg = "Can't snooze alarm!" + "\n"
                            + "Please grant the permission to set EXACT alarms." + "\n"
                            + "Settings > Apps > Special app access > Alarms & reminders";
                    Toast.makeText(context, longMsg, Toast.LENGTH_LONG).show();
                }
                return;
            }

            // setExactAndAllowWhileIdle can fire even in Doze. The call is the same in both
            // branches; only the permission check differs.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pendingIntent);

        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pendingIntent);
        }


        // getAlarms later compares this custom alarm time against the clock. addAlarm appends, so
        // scheduling the same instance twice stores two entries.
        reminderItem.setCustomAlarm(next);
        PreferencesHandler.getInstance().addAlarm(reminderItem);
    }


    private static PendingIntent createActivityPendingIntent(Context context, CalendarEventItem reminderItem) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The action embeds the event and instance ids, e.g. the prefix plus "12_34", so each
        // instance gets its own PendingIntent. Android ignores extras when it matches
        // PendingIntents, so the action is what tells them apart.
        intent.setAction(ReminderActions.customAlarmAction + reminderItem.getEventId() + '_' + reminderItem.getInstanceId());
        intent.putExtra(ReminderActions.calendarIdExtra,reminderItem.getCalendarId()); // key value set
        intent.putExtra(ReminderActions.eventIdExtra,reminderItem.getEventId());
        // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent that has the same request code and
        // a matching intent, so rescheduling an instance replaces its old alarm target.
        return PendingIntentFactory.getActivity(context, 1234, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static PendingIntent createReceiverPendingIntent(Context context, CalendarEventItem reminderItem) {
        Log.v("aaa","getPendingIntentForAndroid10 :" + reminderItem.getCalendarId() + ", " + reminderItem.getEventId() );
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ReminderActions.customAlarmAction  + reminderItem.getEventId() + '_' + reminderItem.getInstanceId());
        intent.putExtra(ReminderActions.calendarIdExtra,reminderItem.getCalendarId()); // key value set
        intent.putExtra(ReminderActions.eventIdExtra,reminderItem.getEventId());
        return PendingIntentFactory.getBroadcast(context, 5678, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
