/*
 * Opens UnlockActivity in a new task in reply to two broadcasts: the in-app-purchase unlock
 * action, and a package-added broadcast whose package name equals the unlock key package, case
 * ignored. Null intents, null actions and any other action are ignored.
 */
package sk.beltaro.reminder.services;

import app.util.ReminderActions;

import ui.UserMessenger;

import logging.DebugLog;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sk.beltaro.reminder.activities.UnlockActivity;

@SuppressWarnings("unused")
public class IntentReceiver extends BroadcastReceiver {
	protected static final String logTag = "EXAMPLEDEV_EVENT_REMINDER_WIDGET" + IntentReceiver.class.getSimpleName();

    private void showUnlockDialog(Context context) {
        Class<?> clazz = IntentReceiver.class;
        DebugLog.debug(clazz, "showUnlockDialog");
        try {
            Intent dialogIntent = new Intent(context, UnlockActivity.class);
            // A receiver context is not an activity, so starting one requires
            // FLAG_ACTIVITY_NEW_TASK.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        } catch (ActivityNotFoundException exc) {
            // If no activity resolves, the user gets a message instead of a crash.
            DebugLog.error(clazz, "ActivityNotFoundException!");
            new UserMessenger(context).showMessage("Error buying PRO - write me mail please!");
        }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
        }
        String action = intent.getAction();
        if (action == null) {
			return;
		}
		if (ReminderActions.unlockFromIapAction.equals(action)) {
			showUnlockDialog(context);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			try {
				// The data of ACTION_PACKAGE_ADDED is a package URI, whose scheme-specific part is
				// the package name. A missing URI throws here, and the catch below only logs it.
				if ("sk.beltaro.reminder.unlockkey".equalsIgnoreCase(intent.getData().getEncodedSchemeSpecificPart())) {
					showUnlockDialog(context);
				}
			} catch (Exception exc) {
				Log.e("EXAMPLEDEV_EVENT_REMINDER_WIDGET", "ERR (catched): Package added exception: " + exc.getMessage());
			}
		}
	}

}
