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

import base.ReceiverMarker;

/**
 * Holds the application context statically and registers three receivers at runtime when the
 * process starts. They stay registered only while this process lives.
 */
public class MyApplication extends android.app.Application implements ReceiverMarker {

    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Set first so getAppContext() is non-null even if a registration below throws. Any
            // exception silently skips the registrations that follow it.
            MyApplication.context = getApplicationContext();

            IntentFilter calTestFilter = new IntentFilter(CalendarContract.ACTION_EVENT_REMINDER);

            calTestFilter.addDataScheme("content");
            AlarmReceiver alarmReceiver = new AlarmReceiver();
            registerReceiver(alarmReceiver, calTestFilter);
            Log.v("aaa", "registered AlarmReceiver");


            IntentFilter notificationTestFilter = new IntentFilter();
            notificationTestFilter.addDataScheme("content");
            NotificationReceiver notificationReceiver = new NotificationReceiver();
            registerReceiver(notificationReceiver, notificationTestFilter);
            Log.v("aaa", "registered NotificationReceiver");

            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package-added broadcasts carry a package: URI, so this scheme is needed for the
            // filter to match them.
            filter.addDataScheme("package");
            IntentReceiver intentReceiver = new IntentReceiver();

            registerReceiver(intentReceiver, filter);
            Log.v("aaa", "registered IntentReceiver");
        } catch (Exception e) {

        }

    }

}
