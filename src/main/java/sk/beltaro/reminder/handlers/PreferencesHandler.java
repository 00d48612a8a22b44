/*
 * Wraps the default SharedPreferences in a lazily created singleton. Getters return a default when
 * a key is missing, and writers go through one shared Editor and commit right away. Custom alarms
 * are kept as one Gson JSON list: getAlarms drops entries whose custom alarm time has passed, and
 * addAlarm writes the pruned list back. Per-instance repeat counters live under the repeat key
 * plus an instance id. A text log is appended under its own key, and tester mode is held only in
 * memory.
 */
package sk.beltaro.reminder.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonSyntaxException;
import app.util.DateTimeUtils;
import app.util.NullOnErrorAdapterFactory;

import sk.beltaro.reminder.MyApplication;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.reminder.R;

public class PreferencesHandler {

    // Preferences keys
    public static String melodyKey = "keyAlarmMelody";
    public static String alarmTypeKey = "keyAlarmType";
    public static String alarmDurationKey = "keyAlarmDuration";
    public static String alarmSnoozeKey = "keyAlarmSnooze";
    public static String enabledKey = "keyEnabled";
    public static String respectPhoneModeKey = "keyRespectPhoneMode";
    public static String alarmRepeatKey = "keyAlarmRepeat";
    public static String silentRangeKey = "keySilentRange";
    public static String ignoreCalsKey = "keyIgnoreCals";
    public static String fadeInKey = "keyFadeIn";
    public static String colorBgKey = "keyColorBg";

    private static String firstLaunch = "isFirstlaunch";
    private static String firstTimeWarning = "isFirstTimeWarning";
    private static String logKey = "keyLog";
    private static PreferencesHandler instance;
    private static String alarmFlag = "alarmFlag";
    private static String alarmFlagTimestamp = "alarmFlagTs";
    private static String iapPurchased = "iapWasPurchased";
    boolean testerMode = false;
    private String alarmsJson = "alarmsJsonString";
    private String snoozeUnitKey = "keySnoozeUnit";
    private String snoozeValueKey = "keySnoozeValue";

    private SharedPreferences prefs;
    /**
     * One Editor is reused for every write, and each writer calls commit, which writes
     * synchronously. The boolean result of commit is not checked.
     */
    private SharedPreferences.Editor editor;

    private PreferencesHandler() {
        prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        editor = prefs.edit();
    }

    /**
     * A new handler is built when none exists or when either of its fields is null.
     */
    public static PreferencesHandler getInstance()
    {
        if (instance == null || instance.prefs ==null || instance.editor == null )
        {
            instance = new PreferencesHandler();
        }
        return instance;
    }

    // Prefs -----------------------------------------------------------------------------------------------

    public boolean isRespectPhoneMode() {
        return getBoolean(respectPhoneModeKey,false);
    }

    /**
     * The alarm type is a string set that may hold "S", "V" or both. A missing key reads as an
     * empty set, so both checks return false.
     */
    public boolean isSoundAlarmType() {
        return getStringSet(alarmTypeKey).contains("S");
    }

    public boolean isTesterMode()
    {
        return testerMode;
    }

    public boolean isVibrateAlarmType() {
        return getStringSet(alarmTypeKey).contains("V");
    }

    public void setSnoozeUnit(int which) {
        editor.putInt(snoozeUnitKey, which);
        editor.commit();
    }

    public void setSnoozeValue(int which) {
        editor.putInt(snoozeValueKey, which);
        editor.commit();
    }

    /**
     * The timestamp is refreshed only when the flag is set to true. Clearing the flag keeps the
     * last timestamp, and getAlarmFlagTimestamp returns 0 if none was ever stored.
     */
    public void setAlarmFlag(boolean val)
    {
        editor.putBoolean(alarmFlag,val);
        if(val)
        {
            editor.putLong(alarmFlagTimestamp,System.currentTimeMillis());
        }
        editor.commit();
    }

    /**
     * The stored value is inverted. isFirstTimeWarningPending returns true until this has run and
     * false afterwards.
     */
    public void setFirstTimeWarningShown()
    {
        editor.putBoolean(firstTimeWarning,false);
        editor.commit();
    }

    public boolean isFirstTimeWarningPending()
    {
        return getBoolean(firstTimeWarning,true);
    }

    public boolean isFirstLaunch()
    {
        return getBoolean(firstLaunch,true);
    }
    public void setFirstLaunchDone()
    {
        editor.putBoolean(firstLaunch,false);
        editor.commit();
    }
    /**
     * The key is appended to the prefix, so key "pro" is stored under "iapWasPurchasedpro".
     */
    public void setIapPurchased(String key, boolean val)
    {
        editor.putBoolean(iapPurchased+key,val);
        editor.commit();
    }

    /**
     * Tester mode lives only in memory and is not persisted. Each flip also wipes the stored
     * log.
     */
    public void toggleTesterMode()
    {
        testerMode = !testerMode;
        clearLog();
    }

    public boolean isIapPurchased(String key)
    {
        return getBoolean(iapPurchased+ key,false);
    }

    public void addAlarm(CalendarEventItem item)
    {
        // getAlarms already drops past alarms, so each add also prunes expired entries from
        // storage. The item is appended even if an equal instance is already present.
        ArrayList list = getAlarms();
        list.add(item);
        saveAlarms(list);
    }

    // Logging --------------------------------------------------------------------------

    public void logMessage(String source, String messageText) {
        // The whole log is read, extended and written back on every call, so it keeps growing
        // until clearLog runs.
        String message = getLog();
        // For example, "sk.beltaro.reminder.services.X" becomes "services.X".
        String prefix = source.replace("sk.beltaro.reminder.","");
        message +=prefix + ": " + DateTimeUtils.formatNow() + ": " + messageText + "\n";
        editor.putString(logKey, message);
        editor.commit();

        Log.v("aaa",messageText);
    }

    public void clearLog() {
        editor.putString(logKey,"");
        editor.commit();
    }

    // Autoresets -------------------------------------------------------------------------
    public void resetAlarmRepeat(String instanceId) {
        editor.putInt(alarmRepeatKey + instanceId,0);
        editor.commit();
    }

    /**
     * Order matters here. clear wipes every key, including alarms, log and repeat counters, and
     * only afterwards are the first-launch and first-warning flags written, so they survive the
     * reset. setDefaultValues with readAgain true then fills in the defaults from R.xml.prefs for
     * unset keys.
     */
    public void resetAllPreferences(Context context) {
        if(prefs!=null && editor != null)
        {
            editor.clear();
            editor.commit();
            setFirstLaunchDone();
            setFirstTimeWarningShown();
            PreferenceManager.setDefaultValues(context,R.xml.prefs,true);
        }
    }

    // android getters ---------------------------------------------------------------

    private boolean getBoolean(String key, boolean defaultValue)
    {
        return prefs.getBoolean(key,defaultValue);
    }

    /**
     * Missing keys read as 0, "", an empty set and 0L in these helpers.
     */
    private Integer getIntPref(String key) {
        return prefs.getInt(key,0);
    }

    private String getStringPref(String key) {
        return prefs.getString(key,"");
    }

    private Set getStringSet(String key) {
        return prefs.getStringSet(key,new HashSet());
    }

    private Long getLongPref(String key) {
        return prefs.getLong(key,0);
    }

    // Custom getters -------------------------------------------------------------------

    public String getLog() {
        return getStringPref(logKey);
    }

    public Integer getSnoozeUnit() {
        return getIntPref(snoozeUnitKey);
    }

    public String getSilentRange() {
        return getStringPref(silentRangeKey);
    }

    public Integer getSnoozeValue() {
        return getIntPref(snoozeValueKey);
    }

    public Set getIgnoredCalendars()
    {
        return getStringSet(ignoreCalsKey);
    }

    public boolean isAlarmFlagSet()
    {
        return getBoolean(alarmFlag,false);
    }

    public long getAlarmFlagTimestamp()
    {
        return getLongPref(alarmFlagTimestamp);
    }

    public String getMelody() {
        return getStringPref(melodyKey);
    }

    public boolean isEnabled() {
        return getBoolean(enabledKey,true);
    }

    public int getColorBg() {
        return getIntPref(colorBgKey);
    }

    public boolean isFadeIn() {
        return getBoolean(fadeInKey,false);
    }

    /**
     * Serializes the whole list with a plain Gson and replaces the stored string.
     */
    private void saveAlarms(ArrayList alarmList)
    {
        Gson gson = new Gson();
        String alarmsJsonString = gson.toJson(alarmList);
        editor.putString(alarmsJson,alarmsJsonString);
        editor.commit();
    }

    public ArrayList getAlarms()
    {
        // Gson returns null for a null string, which happens before any alarm is saved. That case,
        // a syntax error and a number format error all end as an empty list.
        final String json = prefs.getString(alarmsJson,null);
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullOnErrorAdapterFactory())
                .create();
        final Type type = new TypeToken<ArrayList<CalendarEventItem>>() {
        }.getType();
        ArrayList<CalendarEventItem> alarmList=null;
        try {
            alarmList = gson.fromJson(json, type);
        }
        catch (JsonSyntaxException ex)
        {
        }
        catch (NumberFormatException ex)
        {
        }
        if(alarmList == null)
        {
            alarmList = new ArrayList<>();
        }

        // Only items whose custom alarm time is after now are returned. Storage is left unchanged
        // here; addAlarm is what writes the pruned list back.
        ArrayList<CalendarEventItem> futureAlarms = new ArrayList<>();
        // clean old alarms:
        for (CalendarEventItem item : alarmList) {
            if ( item.getCustomAlarm() > System.currentTimeMillis())
            {
                futureAlarms.add(item);
            }
        }
        return futureAlarms;
    }

    /**
     * Counters use the repeat key as a prefix, e.g. instance "42" reads "keyAlarmRepeat42",
     * separate from the plain key that getAlarmRepeat parses. A missing counter is 0.
     */
    public int getAlarmRepeatCount(String instanceId) {
        return prefs.getInt(alarmRepeatKey+instanceId, 0);
    }

    /**
     * The repeat setting is a numeric string. Empty reads as 0, and a non-numeric value throws
     * NumberFormatException.
     */
    public int getAlarmRepeat() {
        String value = getStringPref(alarmRepeatKey);
        return (value == null || value.isEmpty()) ? 0 : Integer.parseInt(value);
    }

    /**
     * Stored as seconds: "45" gives 45000 ms, and an empty value gives 30000 ms.
     */
    public long getAlarmDuration() {
        String value = getStringPref(alarmDurationKey);
        return (value == null || value.isEmpty()) ? 30000L : Integer.parseInt(value) * 1000L;
    }

    /**
     * Stored as minutes: "5" gives 300000 ms, and an empty value gives 600000 ms, which is ten
     * minutes.
     */
    public long getSnoozeDuration() {
        String value = getStringPref(alarmSnoozeKey);
        return (value == null || value.isEmpty()) ? 600000L : Integer.parseInt(value) * DateUtils.MINUTE_IN_MILLIS;
    }

    // incrementing --------------------------------------------------------------------

    public void incrementAlarmRepeat(String instanceId) {
        // Reads, adds one and writes back, so a counter never set goes from 0 to 1.
        int repeatValue = getAlarmRepeatCount(instanceId) ;
        repeatValue++;
        editor.putInt(alarmRepeatKey+ instanceId,repeatValue);
        editor.commit();
    }
}
