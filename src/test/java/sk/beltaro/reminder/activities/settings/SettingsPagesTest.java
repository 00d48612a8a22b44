/*
 * Drives the settings screen under Robolectric through its two ViewPager pages: the preference
 * list's defaults, dependency greying and trial locks, and the events list's day grouping,
 * refresh, resume and intents. Each test first calls SettingsScreen.prepare, which registers
 * CalendarProviderStub under the calendar authority, so calendars and events inserted with
 * addCalendar and addEvent are what the screen reads once SettingsScreen.open builds it. The
 * helpers click, settingsPage, eventsPage and layout reach into the fragment's ListView or the
 * RecyclerView, and every action idles the main looper so listeners and dialogs have run before
 * anything is asserted. tearDown calls BillingCheck.unpaid after every test, because one test sets
 * the billing state to PURCHASED.
 */
package sk.beltaro.reminder.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import billing.BillingManager;
import iap.BillingCheck;
import iap.IapWrapper;
import model.Product;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.reminder.iap.PurchaseActivity;

/** The settings screen's two pages: the preferences (page 0) and the upcoming events (page 1). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /**
     * The Robolectric application shared by the helpers; its content resolver holds the calendar,
     * event and reminder rows that the tests insert.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before the permission grant and before any screen is opened, so every test starts
        // from the state prepare leaves.
        SettingsScreen.prepare();
        // Calendar read access is granted before any screen opens, so both pages can query the
        // calendar provider while they are built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
    }

    @After
    public void tearDown() throws Exception {
        BillingCheck.unpaid();
    }

    @Test
    public void settingsPageWritesItsDefaultsFillsCalendarsAndDisablingGreysTheAlarmItems() {
        // The id is kept as a string because MultiSelectListPreference entry values are compared
        // as strings further down.
        String id = String.valueOf(addCalendar("Work", 0xFF2E7D32));
        SettingsActivity activity = SettingsScreen.open().get();
        SettingsFragment page = settingsPage(activity);

        // No preference is touched before these reads, so every value checked here is one the
        // screen wrote as a default when it opened.
        PreferencesHandler prefs = PreferencesHandler.getInstance();
        assertTrue(prefs.isEnabled());
        assertEquals("content://settings/system/alarm_alert", prefs.getMelody());
        assertTrue(prefs.isSoundAlarmType() && prefs.isVibrateAlarmType());
        assertEquals(30000L, prefs.getAlarmDuration());
        assertEquals(600000L, prefs.getSnoozeDuration());
        assertEquals(0, prefs.getAlarmRepeat());
        assertFalse(prefs.isRespectPhoneMode() || prefs.isFadeIn());
        assertTrue(prefs.getIgnoredCalendars().isEmpty());
        assertEquals(app.getColor(R.color.alarmBackgroundDefault), prefs.getColorBg());

        // The ignored-calendars list is filled from the provider: one entry per calendar, with the
        // display name as the entry and the calendar id as the value.
        MultiSelectListPreference calendars = (MultiSelectListPreference) page.findPreference(PreferencesHandler.ignoreCalsKey);
        assertEquals(Arrays.asList("Work"), Arrays.asList(calendars.getEntries()).stream().map(String::valueOf).toList());
        assertEquals(Arrays.asList(id), Arrays.asList(calendars.getEntryValues()).stream().map(String::valueOf).toList());

        // Turning reminders off shows a "Reminders are off" dialog and greys every key in
        // dependent, while alarm duration stays enabled.
        click(page, PreferencesHandler.enabledKey);
        assertFalse(prefs.isEnabled());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Reminders are off", shadowOf(dialog).getTitle().toString());
        String[] dependent = {PreferencesHandler.melodyKey, PreferencesHandler.alarmTypeKey, PreferencesHandler.alarmSnoozeKey,
                PreferencesHandler.alarmRepeatKey, PreferencesHandler.respectPhoneModeKey, PreferencesHandler.fadeInKey,
                PreferencesHandler.ignoreCalsKey};
        for (String key : dependent) {
            assertFalse(key, page.findPreference(key).isEnabled());
        }
        assertTrue(page.findPreference(PreferencesHandler.alarmDurationKey).isEnabled());

        // The dialog record is cleared first, so the assertNull below shows that turning reminders
        // back on opens no dialog, instead of finding the earlier one.
        ShadowAlertDialog.reset();
        click(page, PreferencesHandler.enabledKey);
        assertTrue(prefs.isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (String key : dependent) {
            assertTrue(key, page.findPreference(key).isEnabled());
        }
    }

    @Test
    public void trialLockedItemsOpenThePurchaseFlowWhileSnoozeStaysChangeable() throws Exception {
        SettingsActivity activity = SettingsScreen.open().get();
        SettingsFragment page = settingsPage(activity);
        PreferencesHandler prefs = PreferencesHandler.getInstance();
        // Drains whatever was started while the screen opened, so the next read returns only what
        // the click starts.
        shadowOf(activity).getNextStartedActivity();

        // In trial, a click on fade-in leaves the value false and starts PurchaseActivity for
        // result with request code 8300, the same code PurchaseActivityTest expects from
        // ReminderActions.startPurchaseFlow.
        click(page, PreferencesHandler.fadeInKey);
        assertFalse(prefs.isFadeIn());
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(8300, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        ShadowAlertDialog.reset();
        // Alarm repeat is locked too: it opens no chooser dialog and starts PurchaseActivity
        // instead.
        click(page, PreferencesHandler.alarmRepeatKey);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Snooze is not locked: the chosen length is what the alarm code reads.
        click(page, PreferencesHandler.alarmSnoozeKey);
        // Item 1 is the second choice in the snooze chooser; it is read back as 5 * 60000 = 300000
        // ms and shown as the summary "5 minutes".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        SettingsScreen.idle();
        assertEquals(5 * 60000L, prefs.getSnoozeDuration());
        assertEquals("5 minutes", String.valueOf(page.findPreference(PreferencesHandler.alarmSnoozeKey).getSummary()));

        // PRO: the same item changes.
        BillingManager.setPurchaseState(Product.PurchaseState.PURCHASED);
        // The state is made PURCHASED and checked through IapWrapper.isUnlocked via
        // BillingCheck.settle, and only then is a new screen opened, so the new page is built
        // after the purchase and fade-in changes without starting anything.
        BillingCheck.settle(() -> IapWrapper.INSTANCE.isUnlocked(app));
        activity = SettingsScreen.open().get();
        // Drains the new activity's start-up intents, so the assertNull below only sees what the
        // fade-in click starts.
        shadowOf(activity).getNextStartedActivity();
        click(settingsPage(activity), PreferencesHandler.fadeInKey);
        assertTrue(prefs.isFadeIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static SettingsFragment settingsPage(SettingsActivity activity) {
        // The page is a platform fragment, so it is looked up in getFragmentManager; get() throws
        // NoSuchElementException when none is a SettingsFragment, which fails the test.
        return (SettingsFragment) activity.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SettingsFragment).findFirst().get();
    }

    /** Taps the preference's row in the page's list. */
    private static void click(SettingsFragment page, String key) {
        // The row is found by identity, because the list adapter's items are the Preference
        // objects themselves; a preference not shown in this list ends in the AssertionError
        // below.
        Preference preference = page.findPreference(key);
        ListView list = page.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                // performItemClick with no view and id 0 still goes through the list's item-click
                // listener, which is how a tap on the row reaches the preference; the idle that
                // follows lets its dialog or listener run.
                list.performItemClick(null, i, 0);
                SettingsScreen.idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void eventsPageListsUpcomingEventsRefreshesAndOpensTheCalendar() {
        long work = addCalendar("Work", 0xFF2E7D32);
        long hidden = addCalendar("Hidden", 0xFFC62828);
        // The only event at first lies on the hidden calendar, so the list starts empty.
        addEvent(hidden, "Ignored", at(1, 9), 10);
        // The hidden calendar's id is written straight into the default shared preferences
        // (package name plus "_preferences", private mode 0) before the screen opens, so the page
        // starts with that calendar ignored and shows the empty view.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putStringSet(PreferencesHandler.ignoreCalsKey, Collections.singleton(String.valueOf(hidden))).commit();
        ActivityController<SettingsActivity> controller = SettingsScreen.open();
        SettingsActivity activity = controller.get();
        RecyclerView list = eventsPage(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Pull to refresh.
        long meeting = addEvent(work, "Meeting", at(1, 10), 10);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshContainer);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        layout(list);
        // Two items: the day header and Meeting, so Meeting sits at position 1, the same as in the
        // grouping test.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Meeting", SettingsScreen.text(row, R.id.txtTitle));
        assertEquals("Room 1", SettingsScreen.text(row, R.id.txtLocation));
        assertEquals("About Meeting", SettingsScreen.text(row, R.id.txtDescription));
        // Only the RGB bits of the ARGB colour are compared: masking with 0xFFFFFF drops the alpha
        // byte, so 0xFF2E7D32 and the row's colour match whatever alpha the row uses.
        assertEquals(0x2E7D32, ((ColorDrawable) row.findViewById(R.id.calColor).getBackground()).getColor() & 0xFFFFFF);

        // A calendar change while away shows on return.
        controller.pause();
        addEvent(work, "Dentist", at(3, 9), 15);
        controller.resume();
        SettingsScreen.idle();
        assertEquals(4, list.getAdapter().getItemCount());

        // Drains earlier starts and lays the list out again, since the adapter changed and view
        // holders must exist again before findViewHolderForAdapterPosition can return one.
        shadowOf(activity).getNextStartedActivity();
        layout(list);
        // Tapping the Meeting row sends ACTION_VIEW for the Events content URI followed by that
        // event's id.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI + "/" + meeting, open.getDataString());

        activity.findViewById(R.id.addEvent).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, add.getAction());
        assertEquals("vnd.android.cursor.item/event", add.getType());
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // second tap ends in the no-calendar-app toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.addEvent).performClick();
        assertEquals("No calendar app found to add an event.", ShadowToast.getTextOfLatestToast());

        // Leaving the screen stops watching the calendar.
        controller.pause().stop().destroy();
        // Once the activity is destroyed, no content observer is left on the Events URI.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(CalendarContract.Events.CONTENT_URI).isEmpty());
    }

    @Test
    public void eventsAreGroupedUnderDayHeadersAndExtraRemindersCounted() {
        long work = addCalendar("Work", 0xFF2E7D32);
        // Meeting has reminders 10, 30 and 60 minutes: the row shows one reminder and a "+2" badge
        // for the other two; 10:00 minus 60 minutes gives the "9:00" that txtReminder1 must
        // contain.
        addEvent(work, "Meeting", at(1, 10), 10, 30, 60);
        addEvent(work, "Lunch", at(1, 12), 15);
        // Dentist has two reminders, 15 and 5, so its badge reads "+1"; Lunch has a single
        // reminder and its badge is hidden.
        addEvent(work, "Dentist", at(3, 9), 15, 5);
        SettingsActivity activity = SettingsScreen.open().get();
        RecyclerView list = eventsPage(activity);
        layout(list);

        // Five rows: the "Tomorrow" header, Meeting, Lunch, a header ending " (in 3 days)", and
        // Dentist.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Tomorrow", rowText(list, 0, R.id.txtTitle));
        assertEquals("Meeting", rowText(list, 1, R.id.txtTitle));
        assertEquals("+2", rowText(list, 1, R.id.reminderBadge));
        assertTrue(rowText(list, 1, R.id.txtReminder1).contains("9:00"));
        assertEquals("Lunch", rowText(list, 2, R.id.txtTitle));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.reminderBadge).getVisibility());
        assertTrue(rowText(list, 3, R.id.txtTitle).endsWith(" (in 3 days)"));
        assertEquals("Dentist", rowText(list, 4, R.id.txtTitle));
        assertEquals("+1", rowText(list, 4, R.id.reminderBadge));

        // A row bound again to an event with no reminders shows none of the earlier event's, and
        // an item is one key whatever the case of its event id.
        CalendarEventItem none = new CalendarEventItem("9", "A9", "1", "Call", "", "", at(2, 9), at(2, 10),
                false, false, 0L, "UTC", 0, 0, null, new ArrayList<>());
        // The view holder still showing Meeting is bound through a new adapter to an item with an
        // empty reminder list; both reminder fields must come out empty, not keep Meeting's text.
        RecyclerView.ViewHolder meeting = list.findViewHolderForAdapterPosition(1);
        new EventListAdapter(new ArrayList<>(Collections.singletonList(none))).onBindViewHolder(meeting, 0);
        assertEquals("", SettingsScreen.text(meeting.itemView, R.id.txtReminder1));
        assertEquals("", SettingsScreen.text(meeting.itemView, R.id.txtReminderRelative1));
        CalendarEventItem same = new CalendarEventItem("9", "a9", "1", "Call", "", "", at(2, 9), at(2, 10),
                false, false, 0L, "UTC", 0, 0, null, new ArrayList<>());
        // The two items differ only in the case of the second constructor argument ("A9" against
        // "a9"), yet the set keeps one, so equals and hashCode treat them as the same key.
        assertEquals(1, new HashSet<>(Arrays.asList(none, same)).size());
    }

    private static RecyclerView eventsPage(SettingsActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        SettingsScreen.idle();
        return activity.findViewById(R.id.listSnoozedEvents1);
    }

    private static void layout(RecyclerView list) {
        // Measures and lays out the list by hand at an exact 1080 x 4000 px, high enough for every
        // row in these tests, so a view holder exists for each adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return SettingsScreen.text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    private long addCalendar(String name, int color) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
        // The provider returns the new row's URI; its last path segment is the calendar id.
        return Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values).getLastPathSegment());
    }

    /**
     * Inserts a one-hour UTC event with location "Room 1", description "About " plus the title and
     * HAS_ALARM 1, then one Reminders row for each minute value; with no values the event has no
     * reminders.
     */
    private long addEvent(long calendar, String title, long start, int... reminderMinutes) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendar);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.EVENT_LOCATION, "Room 1");
        values.put(CalendarContract.Events.DESCRIPTION, "About " + title);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, start + 3600000);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        long id = Long.parseLong(app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values).getLastPathSegment());
        for (int minutes : reminderMinutes) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, id);
            reminder.put(CalendarContract.Reminders.MINUTES, minutes);
            app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        return id;
    }

    /** Today plus the given days, at the given hour. */
    private static long at(int days, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set is lenient, so adding days to DATE rolls over month and year ends, e.g. day
        // 31 of a 31-day month plus 1 becomes day 1 of the next month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + days, hour, 0, 0);
        // getInstance keeps the current milliseconds and set leaves them as they are, so dividing
        // by 1000 and multiplying again drops them: ...45123 ms becomes ...45000.
        return calendar.getTimeInMillis() / 1000 * 1000;
    }
}
