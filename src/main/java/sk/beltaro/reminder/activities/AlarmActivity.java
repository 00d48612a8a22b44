/*
 * Shows a full-screen alarm for one or more calendar events, plays sound and/or vibrates, and
 * counts down until the user slides left to snooze, slides right to dismiss, or the timer
 * auto-snoozes. onCreate picks the events from the launching intent's "ALARM_TIME" extra: a test
 * event, one event looked up by calendar and event id, or the events due at that time. It then
 * fills a RecyclerView through EventAdapter, wires the CircleView controller and calls
 * startCountdown. snoozeEvents rewrites each event's reminder offset in the calendar so the alarm
 * fires again later. Both snoozeEvents and dismiss release the wake lock, set finished and finish
 * the activity, and finished keeps onPause from dismissing again.
 */
package sk.beltaro.reminder.activities;

import app.util.ReminderActions;
import app.util.DateTimeUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringJoiner;

import base.ReceiverMarker;
import picker.PickerItem;
import sk.beltaro.radialslider.CircleView;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.handlers.CalendarEventRepository;
import sk.beltaro.reminder.handlers.NotificationHelper;
import sk.beltaro.reminder.handlers.PermissionHelper;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import sk.beltaro.reminder.handlers.WakeLockHelper;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.reminder.model.MyNumberPicker;
import sk.beltaro.reminder.model.MyObjectPicker;
import ui.UserMessenger;
import v4.Controller;

public class AlarmActivity extends Activity implements ReceiverMarker {


    /**
     * Events shown and snoozed. The first entry carries the auto-snooze repeat counter. onCreate
     * finishes the activity when this is null or empty.
     */
    private ArrayList<CalendarEventItem> events;

    private PreferencesHandler prefs;

    private CircleView circleView;
    private boolean vibrationEnabled;
    private boolean soundEnabled;

    // Sound
    private MediaPlayer mediaPlayer;

    /**
     * Starts as the full alarm duration from prefs, then each tick overwrites it with the time
     * remaining. updateFadeVolume derives the elapsed time from it.
     */
    private long countdownMillis;

    /**
     * Player volume between 0 and 1, raised by updateFadeVolume while fading in.
     */
    private float volume = 0.1f;
    /**
     * Set by snoozeEvents and dismiss so that onPause does not dismiss an alarm that has already
     * ended.
     */
    private boolean finished = false;

    private boolean fadeIn = false;

    private CountDownTimer countdown;

    /**
     * Values offered by the number picker when the snooze unit is minutes.
     */
    private Integer[] minuteOptions = new Integer[]{5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};


    /**
     * Reads the alarm type, duration and fade-in from prefs and narrows them by ringer mode when
     * respecting the phone mode is enabled. It then takes the wake lock, starts sound and haptics
     * and runs the timer. It needs circleView and events to be set first, as onCreate does.
     */
    public void startCountdown() {

        vibrationEnabled = prefs.isVibrateAlarmType();

        soundEnabled = prefs.isSoundAlarmType();
        this.countdownMillis = prefs.getAlarmDuration();


        // The assignment stores the preference in fadeIn and tests it at once; when fade-in is
        // off, volume keeps its current value.
        if (fadeIn = prefs.isFadeIn()) {
            // start from 0.1 if fade in is enabled
            volume = 0.1f;
        }


        // Silent mode turns off both sound and vibration, vibrate mode turns off only sound, and
        // normal or any other mode leaves the preferences as read.
        if (prefs.isRespectPhoneMode()) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    Log.v("aaa", "Ringer mode: Silent");
                    vibrationEnabled = false;
                    soundEnabled = false;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    Log.v("aaa", "Ringer mode: Vibro");
                    soundEnabled = false;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    Log.v("aaa", "Ringer mode: Normal");
                    break;

            }

        }


        // Acquired before any sound starts; snoozeEvents and dismiss release it.
        WakeLockHelper.acquireWakeLock(this);

        if (soundEnabled) {
            startAlarmSound();
        }

        if (vibrationEnabled) {
            circleView.startHaptics();
        }


        Log.v("aaa", "Starting countdown: " + countdownMillis / 1000 + " s");
        // Ticks every 200 ms. For a 30000 ms duration with 12345 ms left, the text shows 12
        // seconds, and the fade volume is updated on the same tick.
        countdown = new CountDownTimer(countdownMillis, 200) {

            public void onTick(long millisUntilFinished) {
                TextView view = findViewById(R.id.progress_text);
                AlarmActivity.this.countdownMillis = millisUntilFinished;
                view.setText(String.format(Locale.US, getString(R.string.seconds_remaining), countdownMillis / 1000));

                if (fadeIn && soundEnabled) {
                    updateFadeVolume();
                }
            }

            // Auto-snooze on expiry; a maxRepeat of 0 means unlimited. Otherwise the first event's
            // counter is raised before the check: with a maxRepeat of 3, the first two expirations
            // snooze (counts 1 and 2), and the third reaches 3, resets the counter and dismisses.
            public void onFinish() {
                Log.v("aaa", "Countdown finished - autosnoozing!");
                int maxRepeat = prefs.getAlarmRepeat();
                if (maxRepeat != 0) {

                    CalendarEventItem snoozedEventItem = events.get(0);

                    prefs.incrementAlarmRepeat(snoozedEventItem.getEventId());
                    int currentlyRepeated = prefs.getAlarmRepeatCount(snoozedEventItem.getEventId());


                    Log.v("aaa", "Checking snooze limit for event " + snoozedEventItem.toStringTechnical());


                    if (currentlyRepeated >= maxRepeat) {
                        prefs.resetAlarmRepeat(snoozedEventItem.getEventId());
                        Log.w("aaa", "Can't do anything, reached autosnooze limit (" + currentlyRepeated + "/" + maxRepeat + ") for event " + snoozedEventItem.toStringTechnical() + "!");
                        dismiss();
                        return;
                    } else {

                        snooze(true);

                        Log.v("aaa", "Autosnoozed " + currentlyRepeated + "/" + maxRepeat);
                    }
                } else {
                    Log.v("aaa", "Autosnoozed (no limits)! ");
                    snooze(true);
                }
            }
        }.start();

    }

    /**
     * Single default item used for the test alarm, which snoozeEvents treats as a dummy event.
     */
    private ArrayList createTestEvents() {

        ArrayList events = new ArrayList();

        events.add(new CalendarEventItem());

        return events;
    }


    /**
     * The extra selects the source. A value of 99 gives the test event, and 66 takes the recurring
     * path that looks up one event by id. Any other non-zero value queries the events at that
     * time, and 0 finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm);
        overridePendingTransition(R.anim.flash, R.anim.flash_out);
        prefs = PreferencesHandler.getInstance();
        View background = findViewById(R.id.root_layout);
        if (background != null) {
            background.setBackgroundColor(prefs.getColorBg());
        }

        Log.v("aaa", "------------------");
        Log.v("aaa", "Alarm fired!");
        Intent caller = getIntent();
        if (caller == null) {
            Log.e("aaa", "caller == null! Finishing job.");
            finish();
            return;
        }


        // The default of 66 sends an intent without the extra down the recurring path.
        long alarmTime = caller.getLongExtra("ALARM_TIME", 66);


        Log.v("aaa", "alarmTime = " + DateTimeUtils.formatTimestamp(alarmTime));
        if (alarmTime == 99) {
            events = createTestEvents();
            setTitle(getString(R.string.dummy_event_title));
            Log.v("aaa", "Testing event!");
        } else if (alarmTime == 66) {
            Log.v("aaa", "Recurring events...");
            // When the action does not contain the custom alarm action, events stays null and the
            // null check below finishes the activity.
            if (caller.getAction() != null && caller.getAction().contains(ReminderActions.customAlarmAction)) {
                Log.v("aaa", "Retrieving events...");

                String calendarId = caller.getStringExtra(ReminderActions.calendarIdExtra);
                String eventId = caller.getStringExtra(ReminderActions.eventIdExtra);
                CalendarEventItem item = null;
                // Without calendar permission item stays null, so the activity finishes.
                if (PermissionHelper.hasCalendarPermission(this)) {
                    item = CalendarEventRepository.getEvent(this, calendarId, eventId);
                }
                if (item == null) {
                    // Event not found, finishing
                    Log.v("aaa", "Could not find event (calId: " + calendarId + ", evId: " + eventId + ") finish!");
                    finish();
                    return;
                }
                events = new ArrayList<>();
                events.add(item);

                Log.v("aaa", "Recurring events: " + (events != null ? events.size() : "null"));
            }

        } else if (alarmTime != 0) {
            // Without permission events stays null and is caught by the check below.
            if (PermissionHelper.hasCalendarPermission(this)) {
                events = CalendarEventRepository.getEventsAtAlarmTime(this, alarmTime);
            }

            Log.v("aaa", "Normal events: " + (events != null ? events.size() : "null"));
        } else {
            Log.e("aaa", "Old version of app, ignoring! Finishing job.");
            finish();
            return;
        }


        // Each of these guards finishes the activity before the views are wired, so startCountdown
        // never runs with a null list, an empty list or a null first item.
        if (events == null) {
            Log.e("aaa", "events == null! Finishing job.");
            finish();
            return;
        }

        if (events.size() == 0) {
            Log.e("aaa", "events.size() == 0! Finishing job.");
            finish();
            return;
        }

        CalendarEventItem firstEvent = events.get(0);
        if (firstEvent == null) {
            Log.e("aaa", "events.size() == " + events.size() + " but events.get(0) == null! Finishing job.");
            finish();
            return;
        }

        Log.v("aaa", "Event " + firstEvent.toStringTechnical());


        // With more than one event, the multi-item layout is used.
        EventAdapter adapter = new EventAdapter(events, events.size() > 1 ? R.layout.event_item_multi : R.layout.event_item_single);

        RecyclerView recyclerView = findViewById(R.id.events_list);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }


        // Used below without a null check, so the layout must provide this view.
        circleView = findViewById(R.id.circleViewModule);

        View circle = circleView.findViewById(R.id.inner_circle);
        if (circle != null) {
            circle.setBackgroundColor(prefs.getColorBg());
        }


        StringJoiner eventNames = new StringJoiner(";");
        for (CalendarEventItem event : events) {
            eventNames.add(event.getTitle());
        }
        Log.v("aaa", "Events: " + eventNames.toString());

        // A left slide opens the manual snooze dialog, and a right slide dismisses.
        circleView.setController(new Controller() {
            @Override
            public void onLeftSelected() {
                Log.v("aaa", "Slided left (snoozed)!");
                snooze(false);
            }

            @Override
            public void onRightSelected() {
                Log.v("aaa", "Slided right (dismissed)!");
                dismiss();
            }
        });

        startCountdown();
    }

    /**
     * Leaving the screen while the window still has focus and the alarm is not finished counts as
     * a dismiss.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.flash, R.anim.flash_out);
        if (hasWindowFocus() && !finished) {
            dismiss();
        }
    }

    /**
     * Moves each real event's reminder offset back by the snooze duration, shows a message naming
     * the duration, releases the wake lock and finishes. For a 10:00 start with the latest alarm
     * at 09:45, a 10-minute snooze gives 15 min − 10 min + 1 ms = 300001 ms. That is 5 minutes, so
     * the reminder fires at 09:55.
     */
    private void snoozeEvents(long snoozeDurationMillis, boolean showUserFeedback) {


        if (events != null && events.size() > 0) {
            if (!events.get(0).isDummyEvent()) {
                for (CalendarEventItem event : events) {

                    long originalAlarmTime = event.getLatestAlarmTime();

                    // Move the reminder offset (minutes before start) by the exact snooze duration, plus 1 ms
                    long newReminderMillis = event.getStart() - originalAlarmTime - snoozeDurationMillis + 1;
                    // Integer division truncates toward zero, dropping any part of a minute.
                    int newReminderMinutes = (int) (newReminderMillis / DateUtils.MINUTE_IN_MILLIS);
                    if (PermissionHelper.hasCalendarPermission(this)) {
                        CalendarEventRepository.updateReminder(this, newReminderMinutes, event);
                    }

                    //  update notification - after snooze, notification should be present, not disappear
                    if (showUserFeedback) {
                        NotificationHelper.showEventNotification(this, event);
                    }
                    Log.v("aaa", "Snoozed! Alarm will be next time fired in: " + DateTimeUtils.formatTimestamp(originalAlarmTime + snoozeDurationMillis));
                }
            }
        }

        // Picks the display unit. Under 60 minutes the message uses minutes, and from 24 hours up
        // it uses days. In between it uses hours, so 90 minutes gives 90 ≥ 60 and shows 5400000 /
        // 3600000 = 1 hour, truncated.
        try {
            int unitId = R.plurals.units_minutes;
            long unitMillis = DateUtils.MINUTE_IN_MILLIS;
            if ((snoozeDurationMillis / unitMillis) >= 60) {
                unitId = R.plurals.units_hours;
                unitMillis = DateUtils.HOUR_IN_MILLIS;
                if ((snoozeDurationMillis / unitMillis) >= 24) {
                    unitId = R.plurals.units_days;
                    unitMillis = DateUtils.DAY_IN_MILLIS;
                }
            }
            int quantity = (int) (snoozeDurationMillis / unitMillis);

            String text = getString(R.string.snooze_reminder) +
                    " " +
                    String.format(getResources().getQuantityString(unitId, quantity), quantity);


            new UserMessenger(this).showMessage(text);
        } catch (Exception e) {

        }

        WakeLockHelper.releaseWakeLock(this);
        // Set before finish so that the onPause triggered by finishing does not call dismiss.
        finished = true;

        finish();
    }

    /**
     * The source is the saved melody URI when it is non-empty, otherwise the default alarm, then
     * notification, then ringtone sound. It plays looping on the alarm stream only when that
     * stream's volume is non-zero. Any exception is swallowed, leaving the alarm silent.
     */
    private void startAlarmSound() {
        mediaPlayer = new MediaPlayer();
        this.setVolumeControlStream(AudioManager.STREAM_ALARM);
        try {

            Uri alertSound = null;

            String savedRingtone = prefs.getMelody();
            if (savedRingtone != null && !savedRingtone.isEmpty()) {
                alertSound = Uri.parse(savedRingtone);
            } else {

                // use alarm ringtone
                alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

                // in case alarm ringtone is not available, use notification, then ringtone
                if (alertSound == null) {
                    alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (alertSound == null) {
                        alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    }

                }

            }

            if (alertSound != null) {
                mediaPlayer.setDataSource(this, alertSound);


                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // At zero alarm volume the player is created but never prepared or started.
                if (audio.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            System.out.println("OOPS");
        }
    }

    private void stopAlarmSound() {
        try {
            // soundEnabled is checked first because mediaPlayer is only created when sound was
            // enabled. The stopped player is released.
            if (soundEnabled && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (soundEnabled) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            Log.e("aaa", "ERR (catched): Media player already released!");
        }
        if (vibrationEnabled) {
            circleView.stopHaptics();
        }

        // Cancel the countdown
        if (countdown != null) {
            countdown.cancel();
        }
    }

    /**
     * Clears the alarm flag, stops sound, haptics and the timer, and on Android 10 and later
     * cancels the notification. Auto-snooze then uses the saved snooze duration and keeps a
     * notification shown. A manual snooze opens a dialog, and the activity stays open until OK is
     * pressed.
     */
    public void snooze(boolean autoSnooze) {

        Log.v("aaa", "Snoozing...");
        prefs.setAlarmFlag(false);

        stopAlarmSound();
        if (ReminderActions.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            NotificationHelper.cancelNotification(this);
        }

        if (autoSnooze) {
            snoozeEvents(prefs.getSnoozeDuration(), true);

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.snooze_alert_intro));
            View view = getLayoutInflater().inflate(R.layout.activity_pick_custom_snooze, null);
            builder.setView(view);

            MyObjectPicker objectPicker = view.findViewById(R.id.bnp_unit);
            String[] unitsLabels = getResources().getStringArray(R.array.units);
            // Indexed by unit position: 0 is minutes, 1 hours and 2 days. The units string array
            // must therefore have at most three entries.
            long[] unitsMultiplier = new long[3];
            unitsMultiplier[0] = DateUtils.MINUTE_IN_MILLIS;
            unitsMultiplier[1] = DateUtils.HOUR_IN_MILLIS;
            unitsMultiplier[2] = DateUtils.DAY_IN_MILLIS;

            PickerItem[] myObjectPickerValues = new PickerItem[unitsLabels.length];
            for (int i = 0; i < unitsLabels.length; i++) {
                myObjectPickerValues[i] = new PickerItem(unitsLabels[i], unitsMultiplier[i]);
            }

            // With nothing saved, the unit defaults to minutes (0) and the value to 1.
            int lastSavedUnit = prefs.getSnoozeUnit() != null ? prefs.getSnoozeUnit() : 0;
            objectPicker.configureObjects(myObjectPickerValues, 0, unitsLabels.length - 1, lastSavedUnit);

            MyNumberPicker numberPicker = view.findViewById(R.id.bnp_number);

            int lastSavedValue = prefs.getSnoozeValue() != null ? prefs.getSnoozeValue() : 1;

            // The minutes unit offers minuteOptions, hours 1–23 and days 1–7.
            if (lastSavedUnit == 0) {
                numberPicker.configureValues(minuteOptions, 0, minuteOptions.length - 1, lastSavedValue);
            } else if (lastSavedUnit == 1) {
                setHourPicker(numberPicker, lastSavedValue);
            } else {
                setDayPicker(numberPicker, lastSavedValue);
            }


            // Changing the unit resets the number picker: minutes go to their first option, hours
            // and days to 1.
            objectPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    if (newVal == 0) { // minutes
                        numberPicker.configureValues(minuteOptions, 0, minuteOptions.length - 1, 0);
                    } else if (newVal == 1) { // hours
                        setHourPicker(numberPicker, 1);
                    } else if (newVal == 2) {  // days
                        setDayPicker(numberPicker, 1);
                    }
                }
            });

            // Length times the unit's multiplier gives milliseconds; for 2 hours that is 2 ×
            // 3600000 = 7200000 ms. The int is widened to long, so the product does not overflow.
            // The pickers' raw values are saved and restored as the defaults next time.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int snoozeLength = numberPicker.getSelectedValue();
                    long unitMillis = objectPicker.getSelectedObject().getValue();

                    // Save picked values to prefs...
                    prefs.setSnoozeUnit(objectPicker.getValue());
                    prefs.setSnoozeValue(numberPicker.getValue());

                    // ...and use it for snooze
                    snoozeEvents(snoozeLength * unitMillis, false);
                }
            });
            // Not cancelable, so the dialog closes only through OK.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Ends the alarm without touching the calendar reminders.
     */
    public void dismiss() {

        Log.v("aaa", "Dismissing...");
        prefs.setAlarmFlag(false);
        stopAlarmSound();
        WakeLockHelper.releaseWakeLock(this);
        finished = true;
        if (ReminderActions.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            NotificationHelper.cancelNotification(this);
        }
        finish();
    }


    /**
     * Ramps the volume linearly over the first 8 s, with elapsed time computed as duration minus
     * remaining. At 2000 ms elapsed the volume is 0.25, and from 8000 ms on it is 1. It is called
     * only when fade-in and sound are both enabled.
     */
    public void updateFadeVolume() {
        long fadeInMs = 8000;


        long elapsedMs = prefs.getAlarmDuration() - countdownMillis;


        if (elapsedMs <= fadeInMs) {
            volume = (float) elapsedMs / fadeInMs;
        } else {
            volume = 1f;
        }


        mediaPlayer.setVolume(volume, volume);
    }




    public void setDayPicker(MyNumberPicker numberPicker, int currentValue) {
        numberPicker.configureRange(1, 7, currentValue);
    }

    public void setHourPicker(MyNumberPicker numberPicker, int currentValue) {
        numberPicker.configureRange(1, 23, currentValue);
    }


    /**
     * Binds the events into the layout chosen by the caller, using one view type for every row.
     */
    public class EventAdapter extends RecyclerView.Adapter {
        ArrayList<CalendarEventItem> events;
        private int layoutId;


        public EventAdapter(ArrayList<CalendarEventItem> events, int layoutId) {

            this.layoutId = layoutId;
            this.events = events;
        }


        public class EventViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView descriptionView;
            private TextView locationView;
            private TextView timeView;

            private View colorBar;

            EventViewHolder(View view) {

                super(view);

                titleView = view.findViewById(R.id.title);
                locationView = view.findViewById(R.id.alarm_location);
                descriptionView = view.findViewById(R.id.alarm_description);
                timeView = view.findViewById(R.id.alarm_time);
                colorBar = view.findViewById(R.id.color_bar);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new EventViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            {
                // Rows whose event is null or has no instance id keep the inflated layout's
                // default text.
                CalendarEventItem event = events.get(position);
                EventViewHolder viewHolder = (EventViewHolder) holder;
                if (event != null && event.getInstanceId() != null) {


                    viewHolder.titleView.setText(event.getTitle());
                    viewHolder.locationView.setText(event.getLocation());


                    // The description is shown only when exactly one event is listed.
                    if (events.size() == 1) {
                        viewHolder.descriptionView.setText(event.getDescription());
                    }


                    // Use the event's own color when it is set and differs from the calendar color, otherwise the calendar color
                    int calendarColor = event.getColorCalendar();
                    int eventColor = event.getColorEvent();
                    // For example, a blue calendar whose event color is 0 or black gets a blue
                    // bar.
                    if (calendarColor == eventColor || eventColor == 0 || eventColor == Color.BLACK) {
                        viewHolder.colorBar.setBackgroundColor(calendarColor);
                    } else {
                        viewHolder.colorBar.setBackgroundColor(eventColor);
                    }

                    Context context = viewHolder.timeView.getContext();
                    boolean is24 = DateFormat.is24HourFormat(context);

                    // Follows the device's 12- or 24-hour setting.
                    viewHolder.timeView.setText(DateTimeUtils.formatDateRange(context, getResources(), event.getStart(), event.getEnd(), event.isAllDay(), is24));
                }
            }
        }

        @Override
        public int getItemCount() {
            return events.size();
        }


    }

}
