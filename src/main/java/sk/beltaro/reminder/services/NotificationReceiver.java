/*
 * Runs when an event notification is dismissed. It resets, in preferences, the snooze count of the
 * event named by the EVENT_ID extra.
 */
package sk.beltaro.reminder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sk.beltaro.reminder.handlers.PreferencesHandler;

import base.ReceiverMarker;

public class NotificationReceiver extends BroadcastReceiver implements ReceiverMarker {
	public static String eventIdExtraKey = "EVENT_ID";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String eventId = null;
		try {
			// A missing extra passes null on to resetAlarmRepeat. Any exception from it is logged,
			// not rethrown.
			eventId = intent.getStringExtra(eventIdExtraKey);
			PreferencesHandler.getInstance().resetAlarmRepeat(eventId);
			Log.v("aaa","Notification dismissed, reseted nr. of snoozes for eventId " + eventId);
		} catch (Exception exc) {
			Log.e("aaa", "Crash! Something went wrong (eventId = "+eventId+": " + exc.getMessage());
		}
	}
}
