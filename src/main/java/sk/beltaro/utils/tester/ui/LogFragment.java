/*
 * Shows the stored log as a list in which entries are grouped under date header rows, with a text
 * filter and counts of error, warning and info entries. M0 looks up the views in the hosting
 * activity, installs a new static adapter and calls refresh; every change in the filter field
 * calls refresh again with the typed text. refresh reloads the log from MySharedPref, drops
 * entries whose app or build mentions fcm, keeps those matching the filter, inserts date headers,
 * replaces the adapter rows and rewrites the three counters.
 */
package sk.beltaro.utils.tester.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import common.ColorUtils;
import common.R;
import date.DateUtils2;
import model.ListItem;
import model.LogEntry;

/** Fragment for LOG ui list representation. */
public class LogFragment extends Fragment {

	/**
	 * Static, so shared by every instance. The first constructor's activity (or M0's, after the
	 * system re-created the fragment) decides which MySharedPref is used, and adapter points at
	 * the most recently created list until the fragment is destroyed.
	 */
	private static MySharedPref prefs;
	private static LogAdapter adapter;

	public LogFragment(Activity activity) {
		if(prefs == null) { prefs = MySharedPref.getInstanceFor(activity); }
	}

	/** For the system, which re-creates the fragment from saved state; prefs is then set in M0. */
	public LogFragment() {
	}

	@Override
	public void M0() {
		super.M0();

		// The lookups go through the activity; if an id is not in its view hierarchy yet,
		// findViewById returns null and the calls below throw.
		final Activity activity = k();
		if(prefs == null) { prefs = MySharedPref.getInstanceFor(activity); }

		ListView listView = (ListView)activity.findViewById(R.id.logEntriesListView);
		// it will show emptyLog when list is empty
		View emptyLog = activity.findViewById(R.id.emptyDataPlaceholder);
		listView.setEmptyView(emptyLog);

		// Index 0 of the layout array is the entry row and index 1 the header row, matching the
		// values getItemViewType returns; the empty list passed in becomes the adapter's own
		// backing list.
		adapter = new LogAdapter(activity, new int[]{R.layout.log_list_item, R.layout.tester_list_item_date},
						new ArrayList());
		listView.setAdapter(adapter);

		EditText filterLog = (EditText)activity.findViewById(R.id.filterLog);
		// Each change of text triggers a full reload from preferences, not a filter over the rows
		// already shown.
		filterLog.addTextChangedListener(new TextWatcher() {// on text change for filter
			@Override
			public void afterTextChanged(Editable s) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshFiltered(activity, s.toString());
			}
		});
		// null means no filter, so every stored entry except the fcm ones is shown.
		refresh(activity, null);
	}

	/** The static adapter holds the activity, so it is let go with the fragment; M0 makes a new one. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
	}

	@Override
	public View v0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With attachToRoot false the inflated root is returned without being added to container.
		View contentView = inflater.inflate(R.layout.tester_fragment_log, container, false);

		return contentView;
	}

	/**
	 * Adapter with 2 row types: date headers and log entries.
	 */
	private static class LogAdapter extends ArrayAdapter {
		/**
		 * Backing list of rows; clear, addAll and getCount below use this list instead of
		 * ArrayAdapter's own storage.
		 */
		private List items;
		int[] layouts;
		private LayoutInflater inflater;

		public LogAdapter(Context context, int[] resources, List items) {
			// resources[0] only satisfies the superclass constructor; getView picks the layout by
			// row type itself.
			super(context, resources[0]);

			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
			this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
			this.items = items;
			this.layouts = resources;
		}

		public void replaceAll(Collection collection) {
			clear();
			if(collection != null) { addAll(collection); }

			// The overridden clear and addAll skip ArrayAdapter's own change notice, so this
			// single call is what redraws the list; a null collection just leaves it empty.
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
			// Header rows map to 1 and entries to 0, the indexes into layouts; getViewTypeCount
			// returns layouts.length, 2 here, so both values are in range.
			ListItem item = (ListItem)items.get(position);
			return item.isHeader() ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is; ListView hands back only views of the same type, so
			// its layout already matches the row.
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
				LogEntry entry = (LogEntry)item;
				TextView typeView = (TextView)convertView.findViewById(R.id.log_type);
				typeView.setText(entry.getTypeName());
				int color = entry.getColor(getContext());
				int backgroundColor = ColorUtils.withAlpha(color, 30);
				int colorFix = ColorUtils.withAlpha(color, 60);
				LinearLayout typeViewLayout = (LinearLayout)convertView.findViewById(R.id.log_type_layout);
				typeView.setBackgroundColor(backgroundColor);

				TextView timeView = (TextView)convertView.findViewById(R.id.log_time);
				TextView serverView = (TextView)convertView.findViewById(R.id.log_server);
				TextView appView = (TextView)convertView.findViewById(R.id.log_app);
				TextView buildView = (TextView)convertView.findViewById(R.id.log_build);

				timeView.setText(entry.getTimeText());
				serverView.setText(entry.getServer());
				appView.setText(entry.getApp());
				buildView.setText(entry.getBuild());
			}

			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			// 2 for the array built in M0, one per row type.
			return this.layouts.length;
		}
	}

	/**
	 * Copies the entries in order and, wherever isSameDay is false for two neighbours A and B,
	 * adds a header after A holding B's date and time, so the header opens B's group. For entries
	 * A, B, C where only B and C differ by day, the result is A, B, header for C, C. The first
	 * group gets no header, and an empty list gives an empty result.
	 */
	private static ArrayList withDateSeparators(Context context, ArrayList updates) {
		ArrayList result = new ArrayList();

		for(int i = 0; i < updates.size(); ++i) {
			LogEntry entry = (LogEntry)updates.get(i);
			result.add(entry);

			if(i < updates.size() - 1) {
				LogEntry entryNext = (LogEntry)updates.get(i + 1);
				// so check date of this and next entry
				if(!DateUtils2.isSameDay(entry.getTimeMillis(), entryNext.getTimeMillis())) {
					String dateStr = DateUtils2.DateFormatter.format(context, entryNext.getTimeMillis(), DateUtils2.FORMAT_DATE);
					String timeStr = DateUtils2.DateFormatter.format(context, entryNext.getTimeMillis(), DateUtils2.FORMAT_TIME);

					result.add(new ListItem(dateStr + ", " + timeStr) {
						@Override
						public String getText() { return super.getText(); } });
				}
			}
		}

		return result;
	}

	/**
	 * Rebuilds everything from stored data on each call; the counts use the filtered entries from
	 * before header rows are added, so headers are never counted.
	 */
	private static void refresh(Activity activity, String filter) {
		ArrayList entries = prefs.loadLog();
		ArrayList filtered = new ArrayList();
		// An empty filter is treated like null and keeps every entry.
		boolean shouldFilter = filter != null && !filter.isEmpty();

		for(int i = 0; i < entries.size(); ++i) {
			LogEntry entry = (LogEntry)entries.get(i);
			// entries mentioning fcm are skipped
			if(entry.getApp().toLowerCase().contains("fcm") || entry.getBuild().toLowerCase().contains("fcm")) {
				// Case is ignored, so "FCM" is dropped too, and this runs before the text filter,
				// so filtering for fcm cannot show these entries.
				continue;
			}

			if(shouldFilter) {
				// Matches on build, app or server, each lowercased along with the filter, so "abc"
				// matches "xABCy"; type and time are not searched.
				boolean matches = entry.getBuild().toLowerCase().contains(filter.toLowerCase()) || entry
					.getApp().toLowerCase().contains(filter.toLowerCase()) ||
					entry.getServer().toLowerCase().contains(filter.toLowerCase());
				if(matches) { filtered.add(entry); }
			} else {
				filtered.add(entry);
			}
		}

		ArrayList withSeparators = withDateSeparators(activity, filtered);

		// Before M0 has created an adapter, or after onDestroy, only the counters are updated.
		if(adapter != null) { adapter.replaceAll(withSeparators); }// adapter for list

		TextView errorsText = (TextView)activity.findViewById(R.id.errorsCount);
		TextView warnText = (TextView)activity.findViewById(R.id.warningsCount);
		TextView infoCount = (TextView)activity.findViewById(R.id.infoCount);

		// "" + int turns the count into text; passing the int itself to setText would be taken as
		// a string resource id.
		errorsText.setText("" + countByType(filtered, LogEntry.TYPE_ERROR));
		warnText.setText("" + countByType(filtered, LogEntry.TYPE_WARNING));
		infoCount.setText("" + countByType(filtered, LogEntry.TYPE_INFO));
	}

	/**
	 * Package-visible route into refresh, used by the filter field's listener.
	 */
	static void refreshFiltered(Activity activity, String filterText) {
		refresh(activity, filterText);
	}

	private static int countByType(ArrayList entries, int type) {
		// Counts entries whose type equals the given value exactly; the empty-list branch returns
		// the same 0 the loop would.
		if(entries.size() == 0) {
			return 0;
		} else {
			int total = 0;

			Iterator iterator = entries.iterator();
			while(iterator.hasNext()) {
				LogEntry entry = (LogEntry)iterator.next();
				if(entry.getType() == type) {
					++total;
				}
			}

			return total;
		}
	}
}
