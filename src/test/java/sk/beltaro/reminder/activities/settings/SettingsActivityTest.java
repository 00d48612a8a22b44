/*
 * Robolectric tests of the main settings screen: its tabs and drawer header, the drawer items and
 * which of them show by purchase state and install age, the options menu, the runtime permission
 * flow with its rationale and full-screen dialogs, the floating buttons that point at missing
 * permissions, and the rating snackbar. SettingsScreen sets up state before each test and hands
 * out a new controller on each open call, so helpers such as drawerMenu and snackbar see the
 * preferences and billing state set just before them. Time-driven behaviour is checked by running
 * the activity for a set number of milliseconds through SettingsScreen.run, and billing is set
 * back to unpaid after every test.
 */
package sk.beltaro.reminder.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.beltaro.reminder.activities.settings.SettingsScreen.DAY;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;
import java.util.Arrays;

import billing.BillingManager;
import iap.BillingCheck;
import iap.IapWrapper;
import model.Product;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.activities.AlarmActivity;
import sk.beltaro.reminder.activities.intro.MainActivity;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import sk.beltaro.reminder.helpers.CalendarPermissions;
import sk.beltaro.reminder.iap.PurchaseActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SettingsScreen.prepare();
    }

    @After
    public void tearDown() throws Exception {
        // Set back to unpaid after every test, so a purchase made in one test cannot change the
        // drawer or menus in the next.
        BillingCheck.unpaid();
    }

    @Test
    public void opensWithTabsHeaderAndPermissionRequestAndTogglesTesterMode() {
        SettingsActivity activity = SettingsScreen.open().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Settings", tabs.getTabAt(0).getText().toString());
        assertEquals("Upcoming events", tabs.getTabAt(1).getText().toString());
        View header = ((NavigationView) activity.findViewById(R.id.navigationView)).getHeaderView(0);
        assertEquals("© " + Year.now().getValue() + " Beltaro", SettingsScreen.text(header, R.id.copyrightText));
        assertEquals("Version 1.0", SettingsScreen.text(header, R.id.versionText));
        // 111 is the request code of the runtime permission request made on open; the permission
        // tests below deliver their results with the same code.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.POST_NOTIFICATIONS)));

        // The developer icon: lifted after 2 s nothing; held 5 s tester mode.
        View icon = header.findViewById(R.id.developerIcon);
        touch(icon, MotionEvent.ACTION_DOWN);
        SettingsScreen.run(activity, 2000);
        touch(icon, MotionEvent.ACTION_UP);
        SettingsScreen.run(activity, 4000);
        assertNull(ShadowToast.getTextOfLatestToast());
        touch(icon, MotionEvent.ACTION_DOWN);
        SettingsScreen.run(activity, 5100);
        assertEquals("You are now TESTER!", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesHandler.getInstance().isTesterMode());
    }

    @Test
    public void drawerItemsOpenTheirTargetsAndTheDrawerClosesAfterEachAndOnBack() {
        ActivityController<SettingsActivity> controller = SettingsScreen.open();
        SettingsActivity activity = controller.get();
        // The store URI the Rate and App store items must open: the market details page for this
        // package.
        String store = "market://details?id=" + app.getPackageName();

        Intent buy = choose(activity, R.id.navBuyPro);
        assertEquals(PurchaseActivity.class.getName(), buy.getComponent().getClassName());
        // The purchase screen is started for a result with request code 8300; that result is fed
        // back near the end of this test.
        assertEquals(8300, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(store, choose(activity, R.id.navRate).getDataString());
        assertEquals(MainActivity.class.getName(), choose(activity, R.id.navMainScreen).getComponent().getClassName());
        Intent help = choose(activity, R.id.navHelp);
        assertEquals("https://example.com/reminder/help", help.getDataString());
        // Help opens as a Custom Tab, so its intent carries the session extra in addition to the
        // page address.
        assertTrue(help.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals("https://example.com/reminder/translate", choose(activity, R.id.navTranslate).getDataString());
        assertTrue(choose(activity, R.id.navMoreApps).getDataString().startsWith("market://search?q=pub:"));
        // Feedback goes through a chooser whose wrapped EXTRA_INTENT is the ACTION_SEND mail.
        Intent mail = choose(activity, R.id.navFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body carries the purchase status and then the version on the next line; unpaid
        // here, so it reads TRIAL.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("TRIAL\nVersion: 1.0"));
        assertEquals(store, choose(activity, R.id.navAppStore).getDataString());

        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes the drawer and leaves the activity running.
        activity.onBackPressed();
        SettingsScreen.run(activity, 1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // The purchase screen's result: only OK recreates the screen.
        shadowOf(activity).receiveResult(buy, Activity.RESULT_CANCELED, null);
        // After RESULT_CANCELED the controller still holds the same instance, so the screen was
        // not recreated.
        SettingsScreen.idle();
        assertSame(activity, controller.get());
        shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, null);
        SettingsScreen.idle();
        // After RESULT_OK the controller's activity is a new instance, which shows the screen was
        // recreated.
        assertNotSame(activity, controller.get());
        // With no drawer open, back finishes the recreated screen.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void drawerShowsBuyProInTrialAndRateAndStoreByStatusAndAge() throws Exception {
        // One day after install, unpaid: Buy Pro shows, Rate and App store do not; at eight days
        // App store appears, so it is gated by age.
        SettingsScreen.installedAgo(DAY);
        Menu menu = drawerMenu();
        assertTrue(menu.findItem(R.id.navBuyPro).isVisible());
        assertFalse(menu.findItem(R.id.navRate).isVisible());
        assertFalse(menu.findItem(R.id.navAppStore).isVisible());
        SettingsScreen.installedAgo(8 * DAY);
        assertTrue(drawerMenu().findItem(R.id.navAppStore).isVisible());

        SettingsScreen.installedAgo(DAY);
        BillingManager.setPurchaseState(Product.PurchaseState.PURCHASED);
        // Both the unlocked and the subscribed checks must hold before the drawer is rebuilt,
        // since Rate and App store follow the paid state.
        BillingCheck.settle(() -> IapWrapper.INSTANCE.isUnlocked(app) && IapWrapper.INSTANCE.isSubscribed(app));
        menu = drawerMenu();
        // Paid, Rate and App store show even one day after install, and Buy Pro is hidden.
        assertFalse(menu.findItem(R.id.navBuyPro).isVisible());
        assertTrue(menu.findItem(R.id.navRate).isVisible());
        assertTrue(menu.findItem(R.id.navAppStore).isVisible());
    }

    @Test
    public void optionsMenuTestsAlarmResetsKeepingFirstLaunchFlagsAndCloses() {
        // The first-time warning is marked as shown before the screen opens; the reset below must
        // not bring it back.
        PreferencesHandler.getInstance().setFirstTimeWarningShown();
        SettingsActivity activity = SettingsScreen.open().get();
        PreferencesHandler prefs = PreferencesHandler.getInstance();

        shadowOf(activity).clickMenuItem(R.id.actionTestAlarm);
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        // The test alarm opens AlarmActivity with a fixed ALARM_TIME extra of 99.
        assertEquals(99L, alarm.getLongExtra("ALARM_TIME", 0));

        // Writes straight into the default shared preferences file, package name plus _preferences
        // in private mode, where the settings screen keeps snooze as a string of minutes.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putString(PreferencesHandler.alarmSnoozeKey, "30").putBoolean(PreferencesHandler.fadeInKey, true).commit();
        // The negative button dismisses without resetting, so the snooze of 30 minutes is still 30
        // × 60000 = 1,800,000 ms.
        assertEquals("Reset settings", shadowOf(resetDialog(activity, AlertDialog.BUTTON_NEGATIVE)).getTitle().toString());
        assertEquals(30 * 60000L, prefs.getSnoozeDuration());
        resetDialog(activity, AlertDialog.BUTTON_POSITIVE);
        // After confirming, snooze is back to 10 × 60000 = 600,000 ms, fade-in off and the
        // reminder enabled.
        assertEquals(10 * 60000L, prefs.getSnoozeDuration());
        assertFalse(prefs.isFadeIn());
        assertTrue(prefs.isEnabled());
        // The reset does not bring back the first launch or the first-time warning.
        assertFalse(prefs.isFirstLaunch());
        assertFalse(prefs.isFirstTimeWarningPending());
        assertTrue(activity.isFinishing());
        Intent reload = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), reload.getComponent().getClassName());
        // The screen reloads itself with no animation, so the reset looks like an in-place
        // refresh.
        assertTrue((reload.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);

        activity = SettingsScreen.open().get();
        shadowOf(activity).clickMenuItem(R.id.actionClose);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAllGrantedWithoutFullScreenGrantShowTheFullScreenDialog() {
        SettingsActivity activity = SettingsScreen.open().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every asked permission is
        // reported as granted.
        int[] granted = new int[asked.length];
        // The shadow grant makes permission checks agree with the result passed below.
        shadowOf(app).grantPermissions(asked);

        activity.onRequestPermissionsResult(111, asked, granted);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // All runtime permissions are granted, but full-screen intents are not allowed, so the
        // full-screen alarm dialog follows.
        assertEquals("Full-screen alarm", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreen.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The dialog's positive button opens the system page for full-screen intents for this
        // package and finishes the screen.
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());

        activity = SettingsScreen.open().get();
        activity.onRequestPermissionsResult(111, asked, granted);
        // Cancelling the dialog instead of confirming also finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        SettingsScreen.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rationaleDialogShowsTheTextsOfEachPermissionThatIsDue() {
        SettingsActivity activity = SettingsScreen.open().get();
        PackageManager pm = activity.getPackageManager();
        // With no rationale flag set, denied permissions show no dialog.
        assertNull(rationale(activity));

        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        // Each denied permission that is due for a rationale shows its own title and text; here
        // only notifications.
        assertTexts(rationale(activity), false, true);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR, true);
        // Only the calendar is due, through WRITE_CALENDAR alone, while the result reports
        // READ_CALENDAR as denied, so the calendar texts follow the write permission.
        assertTexts(rationale(activity), true, false);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        AlertDialog dialog = rationale(activity);
        assertTexts(dialog, true, true);
        assertEquals("Permissions needed", shadowOf(dialog).getTitle().toString());

        // Its button asks again.
        shadowOf(activity).getNextStartedActivity();
        // The activity started earlier was drained first, so the next activity started for a
        // result is the one caused by this click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreen.idle();
        // The request made again has the same code, 111, as the first one.
        assertEquals(111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void exactAlarmsNotAllowedOpenTheirSettingsScreenAndCalendarAccessAsksForStorage() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        SettingsActivity activity = SettingsScreen.open().get();
        shadowOf(activity).getNextStartedActivity(); // the runtime request, started after it
        // With exact alarms not allowed, the screen opens the system page for scheduling exact
        // alarms for this package.
        Intent exact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, exact.getAction());
        assertEquals("package:" + app.getPackageName(), exact.getDataString());
        // Exact alarms go through that settings page and are never part of the runtime request.
        assertFalse(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.SCHEDULE_EXACT_ALARM));

        // A new user is asked for storage along with the calendar.
        CalendarPermissions.requestCalendarPermissions(activity);
        // For a new user the calendar request adds READ_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Test
    public void fabsShowWhatIsMissingOnTheFirstPageAndOpenItsSettings() {
        // First settings launch: notifications not allowed, so that FAB expands with its label.
        SettingsActivity activity = SettingsScreen.open().get();
        View notifications = activity.findViewById(R.id.fabNotifications);
        assertEquals(View.VISIBLE, notifications.getVisibility());
        // The battery button stays hidden on a first launch; it shows only after the calendar
        // permission is granted.
        assertEquals(View.GONE, activity.findViewById(R.id.fabBattery).getVisibility());
        // The label of the notifications button shows after 2500 ms.
        SettingsScreen.run(activity, 2500);
        assertEquals("Notifications are not allowed", SettingsScreen.text(notifications, R.id.label));
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.label).getVisibility());
        notifications.findViewById(R.id.actionButton).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The notifications button opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // Later: calendar allowed and app optimised, so the battery FAB too; it only animates.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        activity = SettingsScreen.open().get();
        notifications = activity.findViewById(R.id.fabNotifications);
        View battery = activity.findViewById(R.id.fabBattery);
        assertEquals(View.VISIBLE, battery.getVisibility());
        SettingsScreen.run(activity, 2500);
        // The battery button animates but never shows its label.
        assertEquals(View.GONE, battery.findViewById(R.id.label).getVisibility());
        // Tapping the container first shows that the action button still starts the battery
        // optimisation settings afterwards.
        battery.findViewById(R.id.container).performClick();
        battery.findViewById(R.id.actionButton).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The buttons belong to the first page: on page 1 both are gone, and on page 0 they show
        // again.
        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, notifications.getVisibility());
        assertEquals(View.GONE, battery.getVisibility());
        pager.setCurrentItem(0, false);
        assertEquals(View.VISIBLE, notifications.getVisibility());
        assertEquals(View.VISIBLE, battery.getVisibility());

        // Recreated on the second page: back on the first, the FAB still opens its settings.
        Bundle state = new Bundle();
        // selectedPage is the saved-state key the screen restores its page from; recreated on page
        // 1, the battery button starts hidden.
        state.putInt("selectedPage", 1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(SettingsActivity.class, launch).setup(state).get();
        battery = activity.findViewById(R.id.fabBattery);
        assertEquals(View.GONE, battery.getVisibility());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        assertEquals(View.VISIBLE, battery.getVisibility());
        battery.findViewById(R.id.container).performClick();
        battery.findViewById(R.id.actionButton).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the app is exempt from battery optimisation and notifications are allowed, neither
        // button shows.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = SettingsScreen.open().get();
        assertEquals(View.GONE, activity.findViewById(R.id.fabNotifications).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fabBattery).getVisibility());
    }

    @Test
    public void ratingSnackbarComesAWeekAfterInstallAWeekApartAtMostThreeTimesAndOpensTheStore() {
        // Not while the first-time flag stands (no FAB has cleared it).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Thirty days after install no snackbar shows while the first-time flag stands.
        SettingsScreen.installedAgo(30 * DAY);
        assertNull(snackbar());
        PreferencesHandler.getInstance().setFirstTimeWarningShown();
        // With the flag cleared, six days after install is still under the one-week wait, so no
        // snackbar shows.
        SettingsScreen.installedAgo(6 * DAY);
        assertNull(snackbar());

        SettingsScreen.installedAgo(8 * DAY);
        SettingsActivity activity = snackbar();
        assertEquals("Do you like the app? Please rate it in the store.",
                SettingsScreen.text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // Opened again right after it was shown, the snackbar is not repeated, because a week has
        // not passed since the last showing.
        assertNull(snackbar());
        for (int shown = 2; shown <= 4; shown++) {
            // Moves the stored time back eight days before each open, so the week has always
            // passed and only the count decides: showings 2 and 3 appear, showing 4 does not.
            app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                    .putLong("time" + app.getPackageName(), System.currentTimeMillis() - 8 * DAY).commit();
            assertEquals(shown <= 3, snackbar() != null);
        }
    }

    /** Opens the screen and returns it if the rating snackbar showed, else null. */
    private static SettingsActivity snackbar() {
        SettingsActivity activity = SettingsScreen.open().get();
        // The snackbar appears after a delay, so the screen runs for 1500 ms before the lookup.
        SettingsScreen.run(activity, 1500);
        // Returns the activity only if the snackbar's text view is attached, which happens only
        // while a snackbar is showing.
        return activity.findViewById(com.google.android.material.R.id.snackbar_text) != null ? activity : null;
    }

    /**
     * Opens the reset dialog from the options menu, presses the given button, idles so the reset
     * and reload have happened, and returns the dialog for its title.
     */
    private static AlertDialog resetDialog(SettingsActivity activity, int button) {
        shadowOf(activity).clickMenuItem(R.id.actionReset);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        SettingsScreen.idle();
        return dialog;
    }

    /** Calendar and notifications denied: the rationale dialog, or null. */
    private static AlertDialog rationale(SettingsActivity activity) {
        // Clears earlier dialogs, so a null result means this permission result showed none.
        ShadowAlertDialog.reset();
        // Reports the calendar and notifications as denied; whether each text shows depends on the
        // rationale flags set in the package manager shadow.
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertTexts(AlertDialog dialog, boolean calendar, boolean notifications) {
        // Each permission's title and text show or hide together.
        assertEquals(calendar, dialog.findViewById(R.id.calendarTitle).getVisibility() == View.VISIBLE);
        assertEquals(calendar, dialog.findViewById(R.id.calendarText).getVisibility() == View.VISIBLE);
        assertEquals(notifications, dialog.findViewById(R.id.notificationsTitle).getVisibility() == View.VISIBLE);
        assertEquals(notifications, dialog.findViewById(R.id.notificationsText).getVisibility() == View.VISIBLE);
    }

    private static Menu drawerMenu() {
        // Opens a new screen on each call, so the menu reflects the install age and billing state
        // set just before.
        return ((NavigationView) SettingsScreen.open().get().findViewById(R.id.navigationView)).getMenu();
    }

    /** Picks a drawer item from the open drawer; checks that the drawer closed and returns what it started. */
    private static Intent choose(SettingsActivity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Opened without animation, so the drawer is fully open before the item runs.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(id, 0);
        // The drawer closes with an animation; running 1000 ms lets it finish before checking that
        // it closed.
        SettingsScreen.run(activity, 1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void touch(View view, int action) {
        // A single event at x = 5, y = 5, inside the view, with down time and event time of 0 and
        // no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

}
