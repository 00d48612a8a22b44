/*
 * Opens the system battery-optimization settings list, and returns true while this package is not
 * on the ignore list, i.e. while optimization still applies to it.
 */
package sk.beltaro.reminder.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class BatteryOptimizationHelper {


    public static void openBatterySettings(Context context)
    {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        context.startActivity(intent);
    }
    public static boolean isBatteryOptimized(Context context)
    {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        return !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
