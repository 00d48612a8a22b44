/*
 * Writes debug and error Logcat lines, each tagged with the simple name of the class passed in.
 */
package logging;

import android.util.Log;

public final class DebugLog {

    private DebugLog() {
    }

    public static void debug(Class<?> clazz, String message) {
        Log.d(clazz.getSimpleName(), message);
    }

    public static void error(Class<?> clazz, String message) {
        Log.e(clazz.getSimpleName(), message);
    }
}
