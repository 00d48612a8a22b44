/*
 * Drives AlarmActivity end to end in Robolectric. Events go into the calendar stub, the reminder
 * broadcast posts the alarm notification, and its full-screen intent opens the screen. Tests then
 * drag the thumb, wait out the countdown or press dialog buttons. They check the rewritten
 * reminder minutes, toasts, notifications, haptics, media players and stored preferences. Each
 * test gets a fresh AlarmFixture, and the class installs its grant shadow so that
 * canUseFullScreenIntent answers true.
 */
package sk.beltaro.reminder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.beltaro.reminder.AlarmFixture.MIN;
import static sk.beltaro.reminder.AlarmFixture.idle;
import static sk.beltaro.reminder.AlarmFixture.start;
import static sk.beltaro.reminder.AlarmFixture.drag;
import static sk.beltaro.reminder.AlarmFixture.rowView;
import static sk.beltaro.reminder.AlarmFixture.snoozeWithDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import sk.beltaro.reminder.AlarmFixture;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.activities.settings.SettingsActivity;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import sk.beltaro.radialslider.CircleView;
import sk.beltaro.reminder.model.MyNumberPicker;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmFixture.FullScreenGrant.class)
public class AlarmActivityTest {

    private AlarmFixture f;
    private PreferencesHandler prefs;

    @Before
    public void setUp() {
        f = new AlarmFixture();
        // Fetched after the fixture clears PreferencesHandler's static instance, so it is never
        // one left over from an earlier test.
        prefs = PreferencesHandler.getInstance();
    }

    private static String text(AlarmActivity a, int row, int id) {
        return ((TextView) rowView(a, row, id)).getText().toString();
    }

    @Test
    public void alarmScreenListsEventCountsDownAndSnoozeRewritesReminder() {
        long now = System.currentTimeMillis();
        // Starts 10 min after now with a 10 min reminder, so the reminder falls on now, the alarm
        // time rung below.
        long ev = f.addEvent("Dentist", now + 10 * MIN, null, 10);
        AlarmActivity a = f.ring(now);

        assertEquals("Dentist", text(a, 0, R.id.title));
        assertEquals("Room 1", text(a, 0, R.id.alarm_location));
        assertEquals("About Dentist", text(a, 0, R.id.alarm_description));
        assertTrue(text(a, 0, R.id.alarm_time).length() > 0);
        // No event colour of its own: the calendar's (alpha byte lowered by one, as the code reads it).
        assertEquals(0xFE3366CC, ((ColorDrawable) rowView(a, 0, R.id.color_bar).getBackground()).getColor());
        // Advancing the looper clock 2.1 s lets the countdown tick before its text is read.
        idle(2100);
        assertEquals("27 s remaining", ((TextView) a.findViewById(R.id.progress_text)).getText().toString());

        snoozeWithDialog(a);

        // The event starts 10 min after the rung alarm, so a 5 minute snooze leaves its reminder
        // at 10 - 5 = 5 minutes before the start.
        assertEquals(5, f.reminderMinutes(ev));
        assertEquals("Reminder snoozed for 5 minutes", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertFalse(prefs.isAlarmFlagSet());
        assertNull(f.alarmNotification());
    }

    @Test
    public void dragRightDismissesAndLeavesCalendarAlone() {
        long now = System.currentTimeMillis();
        long ev = f.addEvent("Meeting", now + 15 * MIN, null, 15);
        // With the type set to "V" alone, the ring is checked to start the vibrator, which the
        // right drag must then stop.
        f.prefs().putStringSet(PreferencesHandler.alarmTypeKey, new HashSet<>(Arrays.asList("V"))).commit();
        AlarmActivity a = f.ring(now);
        Vibrator vibrator = f.app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());

        drag(a, R.id.rightTarget);

        assertTrue(a.isFinishing());
        // Dismissing leaves the reminder at its original 15 minutes, unlike a snooze.
        assertEquals(15, f.reminderMinutes(ev));
        assertFalse(prefs.isAlarmFlagSet());
        assertNull(f.alarmNotification());
        assertFalse(shadowOf(vibrator).isVibrating());
        // The countdown was stopped: its end would auto-snooze.
        idle(31000);
        assertEquals(15, f.reminderMinutes(ev));
    }

    @Test
    public void stoppedHapticsStayStoppedWhenTheThumbIsLetGoOffTheTargets() {
        long now = System.currentTimeMillis();
        f.addEvent("Meeting", now + 15 * MIN, null, 15);
        f.prefs().putStringSet(PreferencesHandler.alarmTypeKey, new HashSet<>(Arrays.asList("V"))).commit();
        AlarmActivity a = f.ring(now);
        Vibrator vibrator = f.app.getSystemService(Vibrator.class);
        CircleView circle = a.findViewById(R.id.circleViewModule);
        // Haptics are stopped first, then the thumb is pressed and released where it is, off both
        // targets; the vibrator must stay quiet.
        circle.stopHaptics();
        View thumb = a.findViewById(R.id.thumb);
        long t = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // A short idle runs anything the release posted before the check.
        idle(100);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void soundFollowsMelodyFadeInAndRingerMode() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 60 s duration, so shadow players can prepare and play; the
        // listener collects each player the screen makes, in order.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioManager audio = f.app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        long now = System.currentTimeMillis();
        f.addEvent("Dentist", now + 10 * MIN, null, 10);
        Uri melody = Uri.parse("content://media/internal/audio/media/7");
        f.prefs().putStringSet(PreferencesHandler.alarmTypeKey, new HashSet<>(Arrays.asList("S", "V")))
                .putString(PreferencesHandler.melodyKey, melody.toString())
                .putBoolean(PreferencesHandler.fadeInKey, true).commit();
        AlarmActivity a = f.ring(now);
        MediaPlayer player = players.get(0);
        // The chosen melody URI is the first player's source, and it plays looped until dismissed.
        assertEquals(DataSource.toDataSource(f.app, melody), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying() && player.isLooping());
        idle(2100);
        float early = shadowOf(player).getLeftVolume();
        // With fade-in on, 2.1 s in, the volume is still only partway up, between 0.2 and 0.5 of
        // full.
        assertTrue(early > 0.2f && early < 0.5f);
        a.dismiss();
        assertFalse(player.isPlaying());

        // No melody: the default alarm sound.
        f.prefs().putString(PreferencesHandler.melodyKey, "").commit();
        // A second screen from the same intent, dismissed at once; only its player's source
        // matters here.
        start(a.getIntent()).dismiss();
        assertEquals(DataSource.toDataSource(f.app, Settings.System.DEFAULT_ALARM_ALERT_URI), shadowOf(players.get(1)).getDataSource());
        // Ringer in vibrate mode, honoured when asked: haptics without sound.
        f.prefs().putBoolean(PreferencesHandler.respectPhoneModeKey, true).commit();
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        start(a.getIntent());
        // Still two players: in vibrate mode with respectPhoneMode set, the third screen makes no
        // player at all.
        assertEquals(2, players.size());
        assertTrue(shadowOf(f.app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void countdownEndAutoSnoozesUntilFirstEventReachesRepeatLimit() {
        long now = System.currentTimeMillis();
        long first = f.addEvent("Gym", now + 10 * MIN, null, 10);
        long second = f.addEvent("Swim", now + 20 * MIN, null, 20);
        // Sets a repeat limit of 2 and a snooze of 3 minutes, both stored as strings.
        f.prefs().putString(PreferencesHandler.alarmRepeatKey, "2").putString(PreferencesHandler.alarmSnoozeKey, "3").commit();
        AlarmActivity a = f.ring(now);
        // Both reminders fall on now (10 min before a start at +10 min, 20 min before a start at
        // +20 min), so the screen lists both, with Swim second.
        assertEquals("Swim", text(a, 1, R.id.title));
        // Here the first row's layout has no description view, though a one-event screen shows
        // one.
        assertNull(rowView(a, 0, R.id.alarm_description));

        // Passes the end of the countdown with no user action, which snoozes every listed event.
        idle(31000);

        assertTrue(a.isFinishing());
        // Each reminder moves 3 minutes closer to its start: 10 - 3 = 7 and 20 - 3 = 17.
        assertEquals(7, f.reminderMinutes(first));
        assertEquals(17, f.reminderMinutes(second));
        assertEquals("Reminder snoozed for 3 minutes", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(f.nm).getNotification(String.valueOf(second), 0));
        // Only the first event's count advances, to 1 of the limit 2; the second's stays 0.
        assertEquals(1, prefs.getAlarmRepeatCount(String.valueOf(first)));
        assertEquals(0, prefs.getAlarmRepeatCount(String.valueOf(second)));

        // The snoozed reminder rings again; its countdown end reaches the limit and dismisses.
        Intent again = new Intent(a.getIntent()).putExtra("ALARM_TIME", now + 3 * MIN);
        // ALARM_TIME of now + 3 min is when the snoozed reminder falls: Gym starts at now + 10
        // min, 7 minutes later.
        AlarmActivity b = start(again);
        idle(31000);
        assertTrue(b.isFinishing());
        // Still 7, and the count is cleared to 0: at the limit, the countdown end dismisses
        // instead of snoozing.
        assertEquals(7, f.reminderMinutes(first));
        assertEquals(0, prefs.getAlarmRepeatCount(String.valueOf(first)));

        // Without a limit it snoozes and counts nothing.
        f.prefs().putString(PreferencesHandler.alarmRepeatKey, "0").commit();
        AlarmActivity c = start(again);
        idle(31000);
        assertTrue(c.isFinishing());
        // Snoozed by 3 again, 7 - 3 = 4, and with no limit no count is kept.
        assertEquals(4, f.reminderMinutes(first));
        assertEquals(0, prefs.getAlarmRepeatCount(String.valueOf(first)));
    }

    @Test
    public void pickerReadsTheLabelAtTheValuesOffsetFromItsMinimum() {
        MyNumberPicker picker = new MyNumberPicker(f.app, null);
        // The picker's value 3 sits 2 above its minimum 1, and index 2 of {5, 10, 15} is 15.
        picker.configureValues(new Integer[]{5, 10, 15}, 1, 3, 3);
        assertEquals(15, picker.getSelectedValue());
    }

    @Test
    public void snoozeDialogMultipliesUnitByNumberOnTheCalendarRow() {
        long now = System.currentTimeMillis();
        long hours = f.addEvent("Dentist", now + 10 * MIN, null, 10);
        // Starts 1 s after the first event, so its reminder falls at now + 1000 and needs a ring
        // of its own.
        long days = f.addEvent("Meeting", now + 10 * MIN + 1000, null, 10);
        // The last choice is remembered: 2 hours.
        prefs.setSnoozeUnit(1);
        prefs.setSnoozeValue(2);
        snoozeWithDialog(f.ring(now));
        // 10 min - 2 h + 1 ms, truncated toward zero to whole minutes: -109, i.e. 119 min after
        // the alarm that rang, not 120 (the 1 ms rounding).
        assertEquals(-109, f.reminderMinutes(hours));
        assertEquals("Reminder snoozed for 2 hours", ShadowToast.getTextOfLatestToast());

        // The user turns the unit to days: the number restarts at 1.
        AlarmActivity a = f.ring(now + 1000);
        drag(a, R.id.leftTarget);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        NumberPicker unit = d.findViewById(R.id.bnp_unit);
        // The unit picker opens on the remembered unit, 1, from the setup above.
        assertEquals(1, unit.getValue());
        // setValueInternal with notify set to true fires the value-change listener as a user
        // scroll would, which plain setValue does not.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, unit, "setValueInternal",
                ClassParameter.from(int.class, 2), ClassParameter.from(boolean.class, true));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // As with hours above, 10 min - 1 day + 1 ms truncates toward zero to -1429, not -1430.
        assertEquals(-1429, f.reminderMinutes(days));
        assertEquals("Reminder snoozed for 1 day", ShadowToast.getTextOfLatestToast());
        // The new unit and the reset number are stored for the next dialog.
        assertEquals(2, (int) prefs.getSnoozeUnit());
        assertEquals(1, (int) prefs.getSnoozeValue());
    }

    @Test
    public void screenClosesWhenNothingToRingAndTestModeShowsDummyEvent() {
        Intent base = new Intent(f.app, AlarmActivity.class);
        // Alarm times 0, 66 and now match no reminder in the empty calendar, so each start
        // finishes at once.
        assertTrue(start(new Intent(base).putExtra("ALARM_TIME", 0L)).isFinishing());
        assertTrue(start(new Intent(base).putExtra("ALARM_TIME", 66L)).isFinishing());
        assertTrue(start(new Intent(base).putExtra("ALARM_TIME", System.currentTimeMillis())).isFinishing());

        // Test mode, as the settings screen's menu opens it.
        f.prefs().putBoolean("isFirstlaunch", false).commit();
        // Because the first launch is marked done just above, setup does not move on to the intro
        // as it does in StartTest.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(settings).clickMenuItem(R.id.actionTestAlarm);
        Intent testMode = shadowOf(settings).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), testMode.getComponent().getClassName());
        AlarmActivity test = start(testMode);
        // Test mode stays open with a single dummy event row, although the calendar holds nothing.
        assertFalse(test.isFinishing());
        assertEquals(f.app.getString(R.string.dummy_event_title), test.getTitle().toString());
        assertEquals(1, ((RecyclerView) test.findViewById(R.id.events_list)).getAdapter().getItemCount());
        // Snoozing in test mode still finishes the screen.
        test.snooze(true);
        assertTrue(test.isFinishing());
    }
}
