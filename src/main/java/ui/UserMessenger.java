/*
 * Keeps only the application context, so holding a messenger never pins an activity, and shows
 * each message as a long toast.
 */
package ui;

import android.content.Context;
import android.widget.Toast;

/** Shows the user a short message; safe from receivers and just before an activity finishes. */
public class UserMessenger {

    private final Context context;

    public UserMessenger(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
