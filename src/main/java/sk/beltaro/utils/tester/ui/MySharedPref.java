/*
 * Keeps the tester's log and update lists as JSON strings in the default shared preferences, along
 * with a tester flag. One instance is shared through two factory methods, and whichever runs first
 * without a usable instance decides which context the preferences come from. loadLog parses the
 * stored log, keeps only the last week's entries and sorts them newest first; addLogEntry reloads,
 * appends and saves, so the pruning is written back on each addition. One editor lives as long as
 * the instance, and each write commits synchronously.
 */
package sk.beltaro.utils.tester.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import common.AppContext;
import json.GsonHelper;
import model.LogEntry;
import model.UpdateEntry;

public class MySharedPref {
	private static MySharedPref instance;

	protected SharedPreferences prefs;
	protected SharedPreferences.Editor editor;

	/**
	 * These keys are public and not final, so changing one moves every later read and write of
	 * this instance to another key.
	 */
	public String updatesKey = "updatesJsonList";
	public String logKey = "logJsonList";
	public String testerKey = "isTester";

	private MySharedPref(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}

	public static MySharedPref getInstance() {
		// Builds from AppContext.get() when no usable instance exists; otherwise the existing one
		// is returned, whatever context created it.
		if(instance == null || instance.prefs == null || instance.editor == null) {
			instance = new MySharedPref(AppContext.get());
		}

		return instance;
	}

	public static MySharedPref getInstanceFor(Context context) {
		// The context is used only when a new instance is built; otherwise it is ignored.
		if(instance == null || instance.prefs == null || instance.editor == null) {
			instance = new MySharedPref(context);
		}

		return instance;
	}

	public ArrayList loadUpdates() {
		String jsonListStr = prefs.getString(updatesKey, null);

		// A missing key gives an empty list, and so does a parse that returns null.
		if(jsonListStr == null) {
			return new ArrayList();// nothing stored yet
		}

		Type listType = new TypeToken<ArrayList<UpdateEntry>>() {}.getType();
		ArrayList jsonList = (ArrayList) new GsonHelper().fromJson(jsonListStr, listType);

		if(jsonList == null) {
			return new ArrayList();
		}

		System.currentTimeMillis();
		ArrayList result = new ArrayList();

		Iterator iterator = jsonList.iterator();

		if(iterator.hasNext()) {
			iterator.next();
			// stored update entries are not readable here
			throw null;
		}

		Collections.sort(result, new Comparator() {
			public int compareValues(UpdateEntry e, UpdateEntry other) {
				throw null;
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareValues(null, null);
			}
		});
		return result;
	}

	public ArrayList loadLog() {
		// for logs, we store list of entries
		String jsonListStr = prefs.getString(logKey, null);

		if(jsonListStr == null) {
			return new ArrayList();// nothing stored yet
		}

		Type listType = new TypeToken<ArrayList<LogEntry>>() {}.getType();
		ArrayList jsonList = (ArrayList) new GsonHelper().fromJson(jsonListStr, listType);

		if(jsonList == null) {
			return new ArrayList();
		}

		// 7 days in milliseconds: 1000*60*60*24*7 = 604,800,000, which fits in int arithmetic
		// before it is subtracted from the long time.
		long weekAgoMillis = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7;
		ArrayList result = new ArrayList();

		Iterator iterator = jsonList.iterator();

		while(iterator.hasNext()) {
			LogEntry entry = (LogEntry)iterator.next();
			// Entries exactly a week old or older are left out of the result only; the stored JSON
			// keeps them until saveLog writes a list back.
			if(entry.getTimeMillis() > weekAgoMillis) {
				result.add(entry);
			}
		}

		// newest entries first
		Collections.sort(result, new Comparator<LogEntry>() {
			public int compareValues(LogEntry e, LogEntry other) {
				if(e.getTimeMillis() == other.getTimeMillis()) {
					return 0;
				} else {
					// The later time sorts first: compare(5, 9) gives 1, so 9 comes before 5;
					// Collections.sort is stable, so equal times keep their stored order.
					return e.getTimeMillis() < other.getTimeMillis() ? 1 : -1;
				}
			}

			@Override
			public int compare(LogEntry o1, LogEntry o2) {
				return compareValues(o1, o2);
			}
		});
		return result;
	}

	/**
	 * The entry is appended after the sorted list; order in storage does not matter because
	 * loadLog sorts again, and an entry already a week old is saved but left out on the next load.
	 */
	public void addLogEntry(LogEntry entry) {
		ArrayList logEntriesList = loadLog();
		logEntriesList.add(entry);
		saveLog(logEntriesList);
	}

	/**
	 * Null entries are skipped, so the stored JSON has no null elements; the whole list under
	 * logKey is rewritten each time.
	 */
	public void saveLog(ArrayList logEntries) {
		ArrayList listToStore = new ArrayList();

		Iterator iterator = logEntries.iterator();
		while(iterator.hasNext()) {
			LogEntry entry = (LogEntry)iterator.next();
			if(entry != null) {
				listToStore.add(entry);
			}
		}

		GsonHelper gson = new GsonHelper();
		String json = gson.toJson(listToStore);
		
		editor.putString(logKey, json);
		editor.commit();
	}

	public void clearLog() {
		editor.putString(logKey, "");
		editor.commit();
	}

	/**
	 * Putting null removes the key, so loadUpdates then finds nothing and returns an empty list.
	 */
	public void clearUpdates() {
		editor.putString(updatesKey, null);
		editor.commit();
	}

	public boolean isTester() { 
		return prefs.getBoolean(testerKey, false);
	}
}
