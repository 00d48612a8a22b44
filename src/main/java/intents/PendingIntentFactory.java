/*
 * Static pass-throughs to PendingIntent.getActivity and getBroadcast that keep every argument but
 * OR the immutable bit into flags, so flags already holding it come out unchanged.
 */
package intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** PendingIntent calls with FLAG_IMMUTABLE added, as API 31 and later require. */
public final class PendingIntentFactory {

    /**
     * Only static methods, so no instance is made.
     */
    private PendingIntentFactory() {
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
