/*
 * Checks and requests the runtime permissions the reminder needs: calendar read and write, posting
 * notifications from Android 13, and the exact-alarm special access from Android 12.
 * requestPermissions gathers what is to be asked and hands it to the system dialog. The has
 * methods answer for callers that only need to know, and the rationale methods tell an activity
 * whether to explain an earlier denial first.
 */
package sk.beltaro.reminder.handlers;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionHelper {
    private static String postNotificationsPermission = Manifest.permission.POST_NOTIFICATIONS;
    private static String readCalendarPermission = Manifest.permission.READ_CALENDAR;
    private static String writeCalendarPermission = Manifest.permission.WRITE_CALENDAR;

    /**
     * Returns true only if nothing needed asking. False means the dialog was started and the
     * answer arrives later in the activity's onRequestPermissionsResult with request code 111.
     */
    public static boolean requestPermissions(Activity activity) {
        ArrayList<String> permissions = new ArrayList<>();

        // Calendar permissions are listed on every call, even when already held; the system grants
        // held ones without prompting again.
        permissions.add(readCalendarPermission);
        permissions.add(writeCalendarPermission);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            if (!alarmManager.canScheduleExactAlarms()) {
                // On API 31+ exact alarms are a special access that no runtime request grants: its
                // settings screen is opened while they are not allowed.
                activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.getPackageName())));
            }
        }
        // POST_NOTIFICATIONS exists only from API 33, so it is added only there and only while
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasNotificationPermission(activity)) {
                permissions.add(postNotificationsPermission);
            }
        }

        if (permissions.isEmpty()) {
            return true;
        }

        String[] permissionsArr = permissions.toArray(new String[0]);
        ActivityCompat.requestPermissions(activity, permissionsArr, 111);

        return false;
    }

    /**
     * Below API 33 notifications need no runtime grant, so the answer is true; a null activity is
     * also treated as granted.
     */
    public static boolean hasNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity == null) {
                return true;
            }
            int permission = ContextCompat.checkSelfPermission(activity, postNotificationsPermission);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only READ_CALENDAR is checked. A null context counts as granted, so callers without one
     * carry on as if access were given.
     */
    public static boolean hasCalendarPermission(Context context) {
        if (context == null) {
            return true;
        }
        int permission = ContextCompat.checkSelfPermission(context, readCalendarPermission);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * True when the user has declined either calendar permission before without choosing never to
     * be asked again.
     */
    public static boolean shouldShowCalendarRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, readCalendarPermission)
            || ActivityCompat.shouldShowRequestPermissionRationale(activity, writeCalendarPermission);
    }

    public static boolean shouldShowNotificationRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, postNotificationsPermission);
    }
}
