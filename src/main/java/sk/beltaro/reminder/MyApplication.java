package sk.beltaro.reminder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CalendarContract;
import android.util.Log;

import sk.beltaro.reminder.services.AlarmReceiver;
import sk.beltaro.reminder.services.IntentReceiver;
import sk.beltaro.reminder.services.NotificationReceiver;

import app.util.ReminderActions;
import base.ReceiverMarker;

/**
 * Holds the application context statically and registers three receivers at runtime when the
 * process starts. They stay registered only while this process lives.
 */
public class MyApplication extends Application implements ReceiverMarker {

    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Set first so getAppContext() is non-null even if a registration below throws. Any
            // exception skips the registrations that follow it and is logged. The calendar's
            // reminder and the package broadcast come from other apps, so their receivers are
            // exported; the app's own notification broadcast needs no export.
            MyApplication.context = getApplicationContext();

            IntentFilter reminderFilter = new IntentFilter(CalendarContract.ACTION_EVENT_REMINDER);

            reminderFilter.addDataScheme("content");
            AlarmReceiver alarmReceiver = new AlarmReceiver();
            registerReceiver(alarmReceiver, reminderFilter, Context.RECEIVER_EXPORTED);
            Log.v("aaa", "registered AlarmReceiver");


            IntentFilter notificationDismissedFilter = new IntentFilter(ReminderActions.notificationDismissedAction);
            notificationDismissedFilter.addDataScheme("content");
            NotificationReceiver notificationReceiver = new NotificationReceiver();
            registerReceiver(notificationReceiver, notificationDismissedFilter, Context.RECEIVER_NOT_EXPORTED);
            Log.v("aaa", "registered NotificationReceiver");

            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package-added broadcasts carry a package: URI, so this scheme is needed for the
            // filter to match them.
            filter.addDataScheme("package");
            IntentReceiver intentReceiver = new IntentReceiver();

            registerReceiver(intentReceiver, filter, Context.RECEIVER_EXPORTED);
            Log.v("aaa", "registered IntentReceiver");
        } catch (Exception e) {
            Log.e("aaa", "Registering the receivers failed", e);
        }

    }

}
