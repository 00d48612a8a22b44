/*
 * Shows the app's settings screen from a preference XML resource and keeps the dependent
 * preferences in step with the master enabled checkbox. On each resume it rebuilds the screen,
 * looks the preferences up again by their PreferencesHandler keys, applies the enabled state and
 * the trial lock, and, with calendar permission, fills the ignored-calendars choice with the
 * device's calendars. Turning the master checkbox off shows an information dialog and disables the
 * dependent preferences.
 */
package sk.beltaro.reminder.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import sk.beltaro.reminder.R;
import sk.beltaro.reminder.handlers.PermissionHelper;
import sk.beltaro.reminder.handlers.CalendarEventRepository;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import app.util.ReminderActions;
import sk.beltaro.utils.preferences.CheckBoxPreferenceSummary;
import sk.beltaro.utils.preferences.ListPreferenceSummary;
import sk.beltaro.utils.preferences.MultiSelectListPreferenceSummary;
import sk.beltaro.utils.preferences.TimeRangePreference;

import yuku.ambilwarna.widget.AmbilWarnaPreference;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Loaded in onCreate and again on every resume.
     */
    private static int preferencesXml = R.xml.prefs;
    private Preference firstPref;
    private Preference secondPref;
    private Preference otherPref;

    private MultiSelectListPreferenceSummary calendarsPref;
    private CheckBoxPreference enabledPref;
    private CheckBoxPreferenceSummary checkPref;
    private CheckBoxPreferenceSummary checkSummaryPref;
    private AmbilWarnaPreference colorPref;
    private TimeRangePreference quietHoursPref;

    private ListPreferenceSummary listPref;
    private ListPreferenceSummary secondListPref;
    private PreferencesHandler prefs;

    /**
     * Set on each resume before setPrefsEnabled reads it; the true default holds only until the
     * first resume.
     */
    private boolean remindersEnabled = true;

    /**
     * Enables or disables the dependent preferences together, then passes the current lock state
     * to four of them, each with its own new click listener. It reads remindersEnabled, so
     * onResume must set that field before calling it.
     */
    private void setPrefsEnabled(boolean enabled) {
        checkPref.setEnabled(enabled);
        firstPref.setEnabled(enabled);
        listPref.setEnabled(enabled);

        secondPref.setEnabled(enabled);
        secondListPref.setEnabled(enabled);
        checkSummaryPref.setEnabled(enabled);
        calendarsPref.setEnabled(enabled);

        checkSummaryPref.setLocked(remindersEnabled, new PreferenceClickListener());
        checkPref.setLocked(remindersEnabled, new PreferenceClickListener());
        listPref.setLocked(remindersEnabled, new PreferenceClickListener());
        calendarsPref.setLocked(remindersEnabled, new PreferenceClickListener());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(preferencesXml);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();

        final Activity activity = getActivity();

        // remindersEnabled holds the result of ReminderActions.isTrial. While it is true, the locked
        // preferences open the purchase flow when clicked.
        remindersEnabled = ReminderActions.isTrial(activity);
        prefs = PreferencesHandler.getInstance();

        // Reload the preference screen
        try {
            // Clearing and inflating again replaces the Preference objects, which is why every
            // field below is looked up after this step; any exception here is ignored.
            getPreferenceScreen().removeAll();
            addPreferencesFromResource(preferencesXml);
        } catch (Exception e) {
        }

        // Each cast needs the XML to declare that key with the matching preference class, or a
        // ClassCastException is thrown here.
        enabledPref = (CheckBoxPreference)findPreference(PreferencesHandler.enabledKey);
        checkPref = (CheckBoxPreferenceSummary)findPreference(PreferencesHandler.respectPhoneModeKey);
        firstPref = findPreference(PreferencesHandler.melodyKey);
        listPref = (ListPreferenceSummary)findPreference(PreferencesHandler.alarmRepeatKey);
        secondPref = findPreference(PreferencesHandler.alarmTypeKey);
        secondListPref = (ListPreferenceSummary)findPreference(PreferencesHandler.alarmSnoozeKey);
        checkSummaryPref = (CheckBoxPreferenceSummary)findPreference(PreferencesHandler.fadeInKey);
        calendarsPref = (MultiSelectListPreferenceSummary)findPreference(PreferencesHandler.ignoreCalsKey);
        otherPref = findPreference(PreferencesHandler.alarmDurationKey);
        quietHoursPref = (TimeRangePreference)findPreference(PreferencesHandler.silentRangeKey);
        colorPref = (AmbilWarnaPreference)findPreference(PreferencesHandler.colorBgKey);

        // Applies the saved state of the master checkbox on every resume, so the dependents match
        // it before any click.
        setPrefsEnabled(enabledPref.isChecked());

        enabledPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // The new value is used directly because the checkbox still holds its old state
                // while this listener runs; returning true lets the change be saved.
                final boolean enabled = (Boolean)o;

                if (!enabled) {
                    final Activity activity = getActivity();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getString(R.string.disabledTitle));
                    builder.setMessage(getString(R.string.disabledMessage));
                    // OK only closes the dialog; the change is accepted either way.
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }

                    });
                    builder.show();
                }

                setPrefsEnabled(enabled);

                return true;
            }
        });

        // Entries are set only with calendar permission; names and ids come from two separate
        // queries and must line up by index, since a multi-select list pairs each entry with the
        // value at the same position.
        if (PermissionHelper.hasCalendarPermission((Context) getActivity())) {
            final CalendarEventRepository calendarQuery = new CalendarEventRepository();
            final CharSequence[] entries = calendarQuery.getCalendarNameChoices(activity);
            final CharSequence[] entryValues = calendarQuery.getCalendarIdChoices(activity);

            calendarsPref.setEntries(entries);
            calendarsPref.setEntryValues(entryValues);
        }
    }

    /**
     * Returns false after starting the purchase flow while remindersEnabled is true, and true
     * otherwise. A null preference, null key or detached fragment gives false.
     */
    private class PreferenceClickListener implements Preference.OnPreferenceClickListener {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            final Activity activity = getActivity();

            // remindersEnabled is read when the click happens, not when the listener was created.
            if (preference != null && preference.getKey() != null && activity != null) {
                if (remindersEnabled) {
                    ReminderActions.startPurchaseFlow(activity);
                } else {
                    return true;
                }
            }
            return false;
        }
    }
}
