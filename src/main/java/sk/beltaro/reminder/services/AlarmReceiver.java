/*
 * Handles reminder broadcasts. A calendar event-reminder broadcast passes through a chain of
 * checks in a fixed order: app enabled, alarm time within 30 seconds of now, silent range, a
 * non-empty event list, ignored calendars, an active call, and a running-alarm flag in
 * preferences. Any failed check ends the call early. Only if all pass is the alarm shown, as a
 * notification from Android 10 on or by starting AlarmActivity directly before that, and the flag
 * is then set so a second alarm inside the alarm duration is dropped. Broadcasts whose action
 * starts with the custom alarm prefix instead show a call-style notification for the calendar and
 * event ids in their extras.
 */
package sk.beltaro.reminder.services;

import app.util.DateTimeUtils;
import app.util.ReminderActions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.handlers.AudioModeHelper;
import sk.beltaro.reminder.handlers.CalendarEventRepository;
import sk.beltaro.reminder.handlers.NotificationHelper;
import sk.beltaro.reminder.handlers.PermissionHelper;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.utils.preferences.TimeRange;

import base.ReceiverMarker;

/**
 * Starts AlarmActivity (or its notification) when a reminder alarm intent is received.
 */
public class AlarmReceiver extends BroadcastReceiver implements ReceiverMarker {

	@Override
	public void onReceive(Context context, Intent receivedIntent) {
		Log.v("aaa", "------------------------------------");
		Log.v("aaa", "Something woke me up...");
		if (receivedIntent == null) {
			Log.e("aaa", "Something went wrong - intent == null");
			return;
		} else if (receivedIntent.getAction() == null) {
			Log.e("aaa", "Something went wrong - action == null");
			return;
		} else if (!CalendarContract.ACTION_EVENT_REMINDER.equalsIgnoreCase(receivedIntent.getAction())) {
			// From Android 10, actions with the custom prefix go straight to a call notification;
			// other foreign actions are only logged. Every non-reminder action returns here
			// without reading preferences.
			if (ReminderActions.isSdkAtLeast(Build.VERSION_CODES.Q) && receivedIntent.getAction().startsWith(ReminderActions.customAlarmAction)) {
				String calId = receivedIntent.getStringExtra(ReminderActions.calendarIdExtra);
				String eventId = receivedIntent.getStringExtra(ReminderActions.eventIdExtra);
				Log.v("aaa", "createFullScreenIntentRecurringEvent :" + calId + ", " + eventId);
                NotificationHelper.showCallNotification(context, calId, eventId);
			} else {
				Log.e("aaa", "Something went wrong - incorrect action (" + receivedIntent.getAction()+")");
			}
			return;
		}
		PreferencesHandler prefs = PreferencesHandler.getInstance();
		if (!prefs.isEnabled()) {
			Log.w("aaa", "Can't do anything, app is disabled.");
			return;
		}
		// A missing alarmTime extra gives 0.
		long receivedAlarmTime = receivedIntent.getLongExtra("alarmTime", 0);
		List<CalendarEventItem> events = new ArrayList<>();
		// Without calendar permission the list stays empty, so the empty-list check further down
		// ends the call.
		if (PermissionHelper.hasCalendarPermission(context)) {
			events = CalendarEventRepository.getEventsAtAlarmTime(context, receivedAlarmTime);
		}
		// Alarms more than 30000 ms early or late are dropped. Example: fired 45 s late gives a
		// delta of 45000, above 30000, so the method returns. Only the first event is logged.
		if (Math.abs(DateTimeUtils.currentTimeMillis() - receivedAlarmTime) > 30000) {
			Log.e("aaa", "Something went wrong - alarm fired in different time (than it should) for these events: ");
			if (events != null && events.size() > 0) {
				Log.e("aaa", events.get(0) + "(delta: " + Math.abs(DateTimeUtils.currentTimeMillis() - receivedAlarmTime) + ") - IGNORING ALARM!");
			}
			return;
		}
		// check for silent hours
		try {
			// An empty string means no silent hours. Any exception while reading or parsing the
			// range is only logged, so the alarm carries on as if no silent range applied.
			String silentTimeString = prefs.getSilentRange();
			if (!silentTimeString.isEmpty()) {
				TimeRange silentRange = new TimeRange(silentTimeString);
				if (silentRange.isNowInRange()) {
					Log.w("aa", "aa");
					Log.w("aaa", "Can't do anything, silent hours active ("+silentRange.toString()+"), setting up notification to status bar!");
					return;
				}
			}
		} catch (Exception e) {
			Log.e("aaa", "Exception: " + e.getMessage());
		}

		// event failure catches
		if (events.size() == 0) {
			Log.e("aaa", "Something went wrong - events.size() = 0 for alarmTime = " + receivedAlarmTime + "(" + DateTimeUtils.formatTimestamp(receivedAlarmTime) + ")");
			return;
		}
		// check for disabled calendars
		Set<String> ignoredIds = prefs.getIgnoredCalendars();
		// One event from an ignored calendar stops the alarm for every event at this time.
		for (CalendarEventItem event : events) {
			if (ignoredIds.contains(event.getCalendarId())) {
				Log.w("aaa", "Can't do anything, ignored calendar: " + event.toStringTechnical());
				return;
			}
		}
		// check for call -> save to status bar
		if (AudioModeHelper.isInCall(context)) {
			Log.w("aaa", "Call active - not ringing, snoozing & setting up status bar notification for events: ");
			// During a call nothing rings. Each event gets its reminder moved by one snooze and a
			// status-bar notification. The reminder rewrite needs calendar permission; the
			// notification is shown either way.
			for (CalendarEventItem event : events) {
				long snoozeDuration = prefs.getSnoozeDuration();
				// Minutes before start = (start − latest alarm − snooze + 1 ms) / 60000,
				// truncated. Example: start 10:00, latest alarm 9:45 (900000 ms earlier), snooze
				// 300000 ms gives (900000 − 300000 + 1) / 60000 = 10, so the reminder moves to
				// 9:50.
				int newReminderMinutes = (int) (((event.getStart() - event.getLatestAlarmTime()) - snoozeDuration + 1) / DateUtils.MINUTE_IN_MILLIS);
				if (PermissionHelper.hasCalendarPermission(context)) {
					CalendarEventRepository.updateReminder(context, newReminderMinutes, event);
				}
				NotificationHelper.showEventNotification(context, event);
				Log.w("aaa", event.toStringTechnical() + " notification set!");
			}
			return;
		}
		// check AlarmActivity is not already running
		if (prefs.isAlarmFlagSet()) {
			// A flag younger than the alarm duration means an alarm is treated as still showing.
			// An older one is cleared and this alarm goes ahead.
			long timeElapsed = System.currentTimeMillis() - prefs.getAlarmFlagTimestamp();
			// still holding lock
			if (timeElapsed < prefs.getAlarmDuration()) {
				Log.w("aaa", "AlarmActivity already running (started "+(timeElapsed/1000)+"s ago), not starting another one!");
				return;
			} else {
				// some bug happend -> resetting
				Log.w("aaa", "Resetting flag (some bug happened)");
				prefs.setAlarmFlag(false);
			}
		}

		Log.v("aaa", "All tests passed succesfully, launching activity...");
		// everything ok
		if (ReminderActions.isSdkAtLeast(Build.VERSION_CODES.Q)) {
			// A receiver context has no task, so the pre-Android 10 path starts AlarmActivity with
			// NEW_TASK, clearing any old task, and passes the time as ALARM_TIME. Either path is
			// followed by setting the running flag.
			NotificationHelper.showAlarmNotification(context, receivedAlarmTime);
		} else {
			Intent alarmActivityIntent = new Intent(context, AlarmActivity.class);
			alarmActivityIntent.putExtra("ALARM_TIME", receivedAlarmTime);
			alarmActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(alarmActivityIntent);
		}
		// mark the alarm as running
		prefs.setAlarmFlag(true);
	}
}
