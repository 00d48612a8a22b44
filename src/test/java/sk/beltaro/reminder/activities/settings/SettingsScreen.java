/*
 * Helpers shared by the settings screen tests. prepare runs before each test: it allows exact
 * alarms, drops the cached PreferencesHandler, registers CalendarProviderStub for the calendar
 * authority and marks first launch done. open then builds SettingsActivity from the app's own
 * launch intent and idles. idle, run and installedAgo advance the main looper or age the install,
 * and text reads a TextView.
 */
package sk.beltaro.reminder.activities.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import sk.beltaro.reminder.handlers.PreferencesHandler;
import stubs.calendar.CalendarProviderStub;

/** Shared by the settings screen tests: the screen as the launcher opens it after the intro. */
final class SettingsScreen {

    /**
     * Milliseconds in a day: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    private SettingsScreen() {
    }

    /** Fresh preferences, the calendar stand-in, exact alarms allowed, and the intro done (as the intro leaves it). */
    static void prepare() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The static instance field is cleared before getInstance runs below, so
        // setFirstLaunchDone writes through an object obtained now, not one kept from an earlier
        // test.
        ReflectionHelpers.setStaticField(PreferencesHandler.class, "instance", null);
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
        PreferencesHandler.getInstance().setFirstLaunchDone();
    }

    static ActivityController<SettingsActivity> open() {
        // Material queues snackbars process-wide: a screen opened before, never closed, would hold
        // this screen's snackbar back for as long as it lives.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(SettingsScreen.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        Application app = RuntimeEnvironment.getApplication();
        // The screen is started with the package's launch intent, as the launcher starts it; setup
        // runs create, start and resume, and the idle afterwards runs work posted during those
        // steps.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, launch).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the app's install time to the given age. */
    static void installedAgo(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // For example, installedAgo(3 * DAY) sets firstInstallTime to now minus 259,200,000 ms.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - millis;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the clock in frame steps, drawing the window between them (drawer and FAB animations). */
    static void run(Activity activity, long millis) {
        // Every frame is drawn into the same small 100 x 100 bitmap, so draw passes run on the
        // whole view tree.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Steps of 16 ms up to the given time: run(activity, 100) idles seven times, at t = 0, 16,
        // ..., 96, and draws the decor view after each step.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }
}
