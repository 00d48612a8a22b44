/*
 * Schedules a wake-up alarm for one calendar event at a given time and keeps a record of it.
 * scheduleAlarm picks the PendingIntent target by platform level. From Android 10 it is a
 * broadcast to AlarmReceiver; earlier releases start AlarmActivity directly. Both builders put the
 * calendar and event ids into extras and build an action from the event id and the instance id, so
 * each event instance gets its own PendingIntent under a fixed request code. The alarm call is
 * then chosen by level, and the time is stored on the event and passed to ProManager.saveAlarm.
 */
package sk.beltaro.reminder.helpers;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.model.CalendarEvent;
import sk.beltaro.reminder.services.AlarmReceiver;
import sk.beltaro.reminder.util.AppHelper;

public class AlarmScheduler
{
    private static PendingIntent buildActivityIntent(Context context, CalendarEvent event)
    {
        // create custom intent to pass to activity
        Intent intent = new Intent(context, AlarmActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, and it empties the task before
        // AlarmActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(AppHelper.customAlarmAction + event.getEventId() + "_" + event.getId()); // UNIQUE ACTION
        // attach event ids as extras to intent
        intent.putExtra(AppHelper.calendarIdExtra, event.getCalendarId());
        intent.putExtra(AppHelper.eventIdExtra, event.getEventId());

        // PendingIntents are matched by action and component, not by extras, so the unique action
        // keeps events apart under the shared code 1234. FLAG_CANCEL_CURRENT cancels any earlier
        // one for the same event instance, so only the newest alarm for it can fire.
        return PendingIntent.getActivity(context, 1234, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @TargetApi(23)
    public static void scheduleAlarm(Context context, CalendarEvent event, long alarmTime)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent;

        if (AppHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            pendingIntent = buildReceiverIntent(context, event);
        }
        else {
            pendingIntent = buildActivityIntent(context, event);
        }

        // setExactAndAllowWhileIdle also fires in Doze. From KitKat a plain set may be batched, so
        // setExact is used there. Below KitKat, set is already exact.
        if(AppHelper.isSdkAtLeast(Build.VERSION_CODES.M)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
        else if(AppHelper.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
        else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }

        // remember the scheduled alarm
        event.setAlarmTime(alarmTime);
        ProManager.getInstance().saveAlarm(event);
    }

    private static PendingIntent buildReceiverIntent(Context context, CalendarEvent event)
    {
        Log.v("aaa", "getPendingIntentForAndroid10 :" + event.getCalendarId() + ", " + event.getEventId());

        // create custom intent to pass to receiver
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(AppHelper.customAlarmAction + event.getEventId() + "_" + event.getId()); // UNIQUE ACTION
        // attach event ids as extras to intent
        intent.putExtra(AppHelper.calendarIdExtra, event.getCalendarId());
        intent.putExtra(AppHelper.eventIdExtra, event.getEventId());

        // Broadcast and activity PendingIntents never match each other, so 5678 is kept apart from
        // activity intents with the same code. Matching and FLAG_CANCEL_CURRENT work as in
        // buildActivityIntent.
        return PendingIntent.getBroadcast(context, 5678, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
