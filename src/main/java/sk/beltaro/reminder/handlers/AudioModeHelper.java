/*
 * Reports whether the device audio mode is MODE_IN_CALL. Any exception from the AudioManager
 * lookup or the mode read is logged and treated as not in a call.
 */
package sk.beltaro.reminder.handlers;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import base.ReceiverMarker;

public abstract class AudioModeHelper implements ReceiverMarker {

    public static boolean isInCall(Context context) {

        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return AudioManager.MODE_IN_CALL == audio.getMode();
        } catch (Exception ex) {
            Log.e("aaa", "Crash! Something went wrong: " + ex.getMessage());
        }
        return false;
    }
}
