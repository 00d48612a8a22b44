/*
 * Reports whether the audio mode shows an ongoing phone call, logging through ProManager when the
 * check fails.
 */
package sk.beltaro.reminder.helpers;

import android.content.Context;
import android.media.AudioManager;

// this class checks for phone call status
public class CallStateChecker {

    // true while the audio mode is MODE_IN_CALL
    public static boolean isInCallMode(Context context)
    {
        try
        {
            AudioManager myAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int audioStatus = myAudio.getMode();
            // Only MODE_IN_CALL counts, so MODE_IN_COMMUNICATION and ringing both give false.
            return (audioStatus == AudioManager.MODE_IN_CALL);
        }
        catch (Exception e)
        {
            // Any exception, such as a missing audio service, is logged and read as not in a call.
            new CallStateChecker().log("ERROR", "Crash! Something went wrong: " + e.getMessage());
            return false;
        }
    }

    public void log(String errorType, String message)
    {
        ProManager proManager = ProManager.getInstance();

        if (proManager.isLogEnabled()) {
            proManager.logMessage(getClass().getName(), errorType + ": " + message);
        }
    }
}
