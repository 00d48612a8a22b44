/*
 * Shows stored update entries in a list with date header rows, along with a summary of a
 * time-of-day range and connection percentages. M0 finds the views in the hosting activity,
 * installs a new static adapter, and wires a show-all check box and a reset button to refresh.
 * refresh reloads updates from MySharedPref, rebuilds the adapter rows and writes the StatsSummary
 * values into text views. The reset button clears both the stored updates and the stored log,
 * which LogFragment also reads. prefs and adapter are static and shared by all instances, as in
 * LogFragment.
 */
package sk.beltaro.utils.tester.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import common.R;
import date.DateUtils2;
import model.ListItem;
import model.StatsSummary;
import model.UpdateEntry;

/** Fragment for ui representation of stored updates and their stats. */
public class StatsFragment extends Fragment {

	private static MySharedPref prefs;
	private static UpdatesAdapter adapter;

	/**
	 * Only an instance created while prefs is still null chooses the activity that MySharedPref is
	 * built from.
	 */
	public StatsFragment(Activity activity) {
		if(prefs == null) { prefs = MySharedPref.getInstanceFor(activity); }
	}

	/** For the system, which re-creates the fragment from saved state; prefs is then set in M0. */
	public StatsFragment() {
	}

	/**
	 * Returns the shared static field set at construction or in M0, which the reset listener
	 * reads.
	 */
	static MySharedPref getPrefs() { return prefs; }

	@Override
	public void M0() {
		super.M0();

		final Activity activity = k();
		if(prefs == null) { prefs = MySharedPref.getInstanceFor(activity); }

		ListView listView = (ListView)activity.findViewById(R.id.statsListView);
		// it will show emptyLog when list is empty
		View emptyLog = activity.findViewById(R.id.emptyDataPlaceholder);
		listView.setEmptyView(emptyLog);

		// set adapter for list - it does take care about 2 item types
		adapter = new UpdatesAdapter(activity, new int[]{R.layout.tester_list_item, R.layout.tester_list_item_date},
						new ArrayList());
		listView.setAdapter(adapter);

		final CheckBox showAllFiles = (CheckBox)activity.findViewById(R.id.showAllFilestoggle);
		showAllFiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle reloads from preferences with the new state rather than reshaping
				// the rows already shown.
				refreshFromToggle(activity, isChecked);
			}
		});

		Button reset = (Button)activity.findViewById(R.id.resetStats);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both stores are cleared before the reload, so the list and the statistics are
				// rebuilt from emptied data while the check box keeps its state.
				getPrefs().clearUpdates();
				getPrefs().clearLog();
				refreshFromToggle(activity, showAllFiles.isChecked());
			}
		});
		// The first fill uses the check box's current state, so the list matches the box from the
		// start.
		refresh(activity, showAllFiles.isChecked());
	}

	/** The static adapter holds the activity, so it is let go with the fragment; M0 makes a new one. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
	}

	// Instantiate layout view and return it
	@Override
	public View v0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View innerView = inflater.inflate(R.layout.tester_fragment_stats, container, false);
		return innerView;
	}

	/**
	 * Adapter with 2 row types: date headers and update entries.
	 */
	private static class UpdatesAdapter extends ArrayAdapter {
		/**
		 * Backing list of rows; clear, addAll and getCount below work on it instead of
		 * ArrayAdapter's own storage.
		 */
		private List items;
		int[] layouts;
		private LayoutInflater inflater;

		public UpdatesAdapter(Context context, int[] resources, List items) {
			// resources[0] only satisfies the superclass; getView chooses the layout by row type.
			super(context, resources[0]);

			this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
			this.items = items;
			this.layouts = resources;
		}

		/**
		 * The overridden clear and addAll skip ArrayAdapter's own change notice, so this one call
		 * is what redraws the list; a null collection just empties it.
		 */
		public void replaceAll(Collection collection) {
			clear();
			if(collection != null) { addAll(collection); }

			notifyDataSetChanged();
		}

		@Override
		public void addAll(Collection res) {
			items.addAll(res);
		}

		@Override
		public void clear() {
			items.clear();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public int getItemViewType(int position) {
			// 1 selects layouts[1], the date header. The returned type must stay below
			// getViewTypeCount. A null row (the separator builder adds them) is an entry row.
			ListItem item = (ListItem)items.get(position);
			return item != null && item.isHeader() ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ListView recycles views per type, so a convertView handed in here already has this
			// row's layout.
			if(convertView == null) {
				int type = getItemViewType(position);
				int layoutResource = layouts[type];
				convertView = inflater.inflate(layoutResource, parent, false);
			}

			ListItem item = (ListItem)items.get(position);
			if(item == null) { return convertView; }// nothing to show, empty

			if(item.isHeader()) {
				TextView textView = (TextView)convertView.findViewById(R.id.tester_date);
				textView.setText(item.getText());
			} else {
				UpdateEntry entry = (UpdateEntry)item;
				TextView nameView = (TextView)convertView.findViewById(R.id.log_time);
				TextView sizeView = (TextView)convertView.findViewById(R.id.log_server);

				TextView descView = (TextView)convertView.findViewById(R.id.log_app);
				TextView channelView = (TextView)convertView.findViewById(R.id.log_build);

				// update entries are not readable here
				throw null;
			}

			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			// Two layouts give two view types; this count must cover every value getItemViewType
			// returns.
			return this.layouts.length;
		}
	}

	private static ArrayList withDateSeparators(Context context, ArrayList updates, boolean showAll) {
		// An empty updates list returns this list still empty.
		ArrayList adapterList = new ArrayList();

		for(int i = 0; i < updates.size(); ++i) {
			UpdateEntry updateEntry = (UpdateEntry)updates.get(i);

			if(showAll) {
				throw null;
			}
			adapterList.add(null);

			if(i < updates.size() - 1) {
				i++;
				UpdateEntry updateEntryNext = (UpdateEntry)updates.get(i);
				if(showAll) {
					throw null;
				}
				throw null;
			}
		}

		return adapterList;
	}

	/**
	 * Package-visible route into refresh for the check box and reset listeners.
	 */
	static void refreshFromToggle(Activity activity, boolean isChecked) {
		refresh(activity, isChecked);
	}

	/**
	 * The list and the statistics both come from the same loaded updates; if adapter is null, only
	 * the text views are updated.
	 */
	private static void refresh(Activity activity, boolean showAll) {
		ArrayList updates = prefs.loadUpdates();

		ArrayList adapterList = withDateSeparators(activity, updates, showAll);
		if(adapter != null) { adapter.replaceAll(adapterList); }// adapter filled from stored prefs list

		StatsSummary stats = computeStats(updates);

		TextView hoursFrom = (TextView)activity.findViewById(R.id.startingHours);

		TextView hoursTo = (TextView)activity.findViewById(R.id.endingHours);
		TextView percentWiFi = (TextView)activity.findViewById(R.id.percentWifi);
		TextView percentGSM = (TextView)activity.findViewById(R.id.percentGsm);
		TextView percentOther = (TextView)activity.findViewById(R.id.percentOther);

		hoursFrom.setText(DateUtils2.DateFormatter.formatTimeOfDay(stats.getStartingHours()));
		hoursTo.setText(DateUtils2.DateFormatter.formatTimeOfDay(stats.getEndingHours()));
		// %.1f rounds to one decimal, so 33.333 becomes "33.3%"; String.format uses the default
		// locale, so the decimal mark may be a comma.
		percentWiFi.setText("" + String.format("%.1f", stats.getPercentWifi()) + "%");
		percentGSM.setText("" + String.format("%.1f", stats.getPercentGsm()) + "%");
		percentOther.setText("" + String.format("%.1f", stats.getPercentOther()) + "%");
	}

	private static StatsSummary computeStats(ArrayList updates) {
		List average = new ArrayList();

		Iterator entries = updates.iterator();
		if(entries.hasNext()) {
			entries.next();
			// stored update entries are not readable here
			throw null;
		}

		// With no averaged values every field of the summary is zero.
		if(average.size() == 0) {
			return new StatsSummary(0L, 0L, 0L, 0L, 0.0F, 0.0F, 0.0F);
		} else {
			long beforeHours = Long.MAX_VALUE;
			long afterHours = Long.MIN_VALUE;
			long average1 = 0L;
			int testCountOverall = 0;
			int testCountWiFi = 0;
			int testCount = 0;

			Iterator remaining = updates.iterator();
			if(remaining.hasNext()) {
				remaining.next();
				throw null;
			}

			// Integer division by the number of averaged values; a zero sum short-circuits to 0.
			long startHours = average1 == 0L ? 0L : average1 / (long)average.size();

			long endHours = average1 == 0L ? 0L : average1 / (long)average.size();
			// Each share is a percentage of testCountOverall; with 4 tests, 3 Wi-Fi and testCount
			// 0 the results are 75.0, 0.0 and 25.0 for other, which takes the remainder, and the
			// zero checks avoid dividing by zero.
			float percentWiFi = testCountOverall == 0 ? 0.0F : 100.0F * (float)testCountWiFi / testCountOverall;
			float percentGSM = testCountOverall == 0 ? 0.0F : 100.0F * (float)testCount / testCountOverall;
			float percentOther = testCountOverall == 0 ? 0.0F : 100.0F * (float)
							(testCountOverall - testCount - testCountWiFi) / testCountOverall;
			return new StatsSummary(beforeHours, afterHours, startHours, endHours,
							percentWiFi, percentGSM, percentOther);
		}
	}
}
