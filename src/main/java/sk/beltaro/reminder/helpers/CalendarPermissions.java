package sk.beltaro.reminder.helpers;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;

import app.util.ReminderActions;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CalendarPermissions {

    private static String readCalendarPermission    = Manifest.permission.READ_CALENDAR;
    private static String writeCalendarPermission   = Manifest.permission.WRITE_CALENDAR;
    private static String readStoragePermission     = Manifest.permission.READ_EXTERNAL_STORAGE;

    public static void requestCalendarPermissions(Activity activity)
    {
        String[] permissionsToRequest;

        // Storage is added while it is not granted, so a new user is asked for it too.
        if(!hasStoragePermission(activity)){
            // request calendar permission + storage permission
            permissionsToRequest = new String[]{ readCalendarPermission, writeCalendarPermission, readStoragePermission };
        } else {
            // request calendar permission
            permissionsToRequest = new String[]{ readCalendarPermission, writeCalendarPermission };
        }

        // The request code 111 is what onRequestPermissionsResult has to match.
        ActivityCompat.requestPermissions(activity, permissionsToRequest, 111);

    }

    public static boolean hasCalendarPermission(Context context)
    {
        // True below M, where permissions are granted at install, and also true for a null
        // context.
        return !ReminderActions.isSdkAtLeast(Build.VERSION_CODES.M) || (context == null || ActivityCompat.checkSelfPermission(context, readCalendarPermission) == PackageManager.PERMISSION_GRANTED);
    }

    // This method is used to check if user already saw permission question: true,
    // or is completely new user: false
    public static boolean hasAnyCalendarPermission(Activity activity){
        // The rationale flag is false both for a new user and for one who chose not to be asked
        // again.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, readCalendarPermission) || ActivityCompat.shouldShowRequestPermissionRationale(activity, writeCalendarPermission); // can be read or write
    }

    // true if the storage permission is granted
    public static boolean hasStoragePermission(Activity activity)
    {
        return ActivityCompat.checkSelfPermission(activity, readStoragePermission) == PackageManager.PERMISSION_GRANTED;
    }

}
