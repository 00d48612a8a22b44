/*
 * Wakes the screen and keeps it on for an activity shown over the lock screen, using a single
 * static wake lock shared by all callers.
 */
package sk.beltaro.reminder.handlers;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

public abstract class WakeLockHelper {
    private static String wakeLockTag = "WakeLockHandler";
    private static PowerManager.WakeLock wakeLock;

    /**
     * Releases any earlier lock first so only one is held at a time. The lock has no timeout and
     * stays until releaseWakeLock. The window flags let the activity show over the keyguard; any
     * failure there is ignored.
     */
    public static void acquireWakeLock(Activity activity) {
        releaseWakeLock(activity);
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, wakeLockTag);
        wakeLock.acquire();

        try {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the field even when no lock is held, so a second release does nothing.
     */
    public static void releaseWakeLock(Activity activity) {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
