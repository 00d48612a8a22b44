/*
 * Tells whether the system still applies battery optimization to this app, and opens the system
 * settings list where the user can exempt it.
 */
package sk.beltaro.reminder.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import app.util.ReminderActions;

public class BatteryOptimization
{
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isBatteryOptimized(Context context)
    {
        // Below Android 6 this returns false without asking PowerManager. From Android 6 it
        // returns true unless the package is on the exemption list.
        return ReminderActions.isSdkAtLeast(Build.VERSION_CODES.M) && !((PowerManager) context.getSystemService (Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void openBatterySettings(Context context)
    {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        context.startActivity(intent);
    }
}
