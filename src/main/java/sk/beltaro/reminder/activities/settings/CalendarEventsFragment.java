/*
 * Shows upcoming calendar events, minus the calendars the user ignores, as a list with one date
 * header per day, and lets the user open a calendar app to add an event. Every load goes through
 * loadItems, which reads events from CalendarEventRepository and builds the header-and-event list
 * that EventListAdapter renders. The list is rebuilt when the fragment becomes visible, on a swipe
 * to refresh, and on resume if the content observer saw a calendar change. The empty view, swipe
 * container and add button belong to the activity and are looked up in onResume, which refreshList
 * and the swipe handler then use.
 */
package sk.beltaro.reminder.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import ui.UserMessenger;
import sk.beltaro.reminder.MyApplication;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.handlers.PermissionHelper;
import sk.beltaro.reminder.handlers.CalendarEventRepository;
import sk.beltaro.reminder.handlers.PreferencesHandler;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.reminder.model.items.HeaderItem;
import list.ListItem;
import app.util.ReminderActions;
import app.util.DateTimeUtils;

public class CalendarEventsFragment extends Fragment {

    private RecyclerView listView;
    private TextView emptyView;
    private FloatingActionButton addButton;
    private CalendarObserver observer;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Only raises a flag; the reload waits for onResume, so any number of changes while paused
     * cost a single reload.
     */
    private class CalendarObserver extends ContentObserver {

        /**
         * Volatile because no Handler is given to the constructor, so onChange may be called on a
         * thread other than the main thread, where onResume reads the flag.
         */
        private volatile boolean changed = false;

        public CalendarObserver() {
            super(null);
        }

        /**
         * Clears the flag before the reload, so a change seen while paused is applied once and one
         * that arrives during the reload is applied on the next resume.
         */
        public void refreshIfChanged() {
            if (changed) {
                changed = false;

                refreshList();
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            changed = true;
        }
    }

    /**
     * Builds an ACTION_EDIT intent for a new one-hour event. Version 1 names the event MIME type
     * with no data; any other value uses the CalendarContract Events URI, which the add button
     * tries when no app handles the first form.
     */
    private Intent createEditIntent(int version) {
        Intent intent;
        if (version == 1) {
            intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
        } else {
            intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
        }

        Calendar beginTime = Calendar.getInstance();
        // Adding an hour and then zeroing minutes, seconds and milliseconds gives the next full
        // hour: at 14:37 the time becomes 15:37 and then 15:00, so the event runs 15:00 to 16:00;
        // at exactly 14:00 it also becomes 15:00.
        beginTime.add(Calendar.HOUR_OF_DAY, 1);
        beginTime.set(Calendar.MINUTE, 0);
        beginTime.set(Calendar.SECOND, 0);
        beginTime.set(Calendar.MILLISECOND, 0);
        long startMillis = beginTime.getTimeInMillis();
        long endMillis = beginTime.getTimeInMillis() + DateUtils.HOUR_IN_MILLIS;

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Without calendar permission this returns an empty list and registers no observer, so the
     * empty view shows. Otherwise it returns the events with a HeaderItem before the first one and
     * before each event on a new day.
     */
    private ArrayList<ListItem> loadItems(Context context) {
        ArrayList<ListItem> items = new ArrayList<>();

        final PreferencesHandler prefs = PreferencesHandler.getInstance();

        if (PermissionHelper.hasCalendarPermission(context)) {
            final ArrayList<String> ignoredCalendars = new ArrayList<>();
            ignoredCalendars.addAll(prefs.getIgnoredCalendars());

            ArrayList<CalendarEventItem> allEvents = CalendarEventRepository.getNearestEvents(ignoredCalendars, context);

            long oldDate = 0;

            for (int i = 0; i < allEvents.size(); i++) {
                CalendarEventItem event = allEvents.get(i);

                // oldDate 0 means no event yet, so the first event always gets a header. Later
                // events compare only with the previous one, so days group under one header only
                // if events come in start order: starts Mon 09:00, Mon 15:00, Tue 10:00 give
                // header, event, event, header, event.
                if (oldDate == 0) items.add(createDateHeader(event.getStart()));
                else if (!DateTimeUtils.isSameDay(event.getStart(), oldDate)) {
                    items.add(createDateHeader(event.getStart()));
                }

                items.add(event);

                oldDate = event.getStart();
            }

            // Registered once, on the first load that has permission, and unregistered in
            // onDestroy. It also watches URIs below the Events URI.
            if (observer == null) {
                observer = new CalendarObserver();
                getSafeContext().getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI,
                        true, observer);
            }
        }

        return items;
    }

    /**
     * Today and tomorrow get the relative text alone; any other day gets the formatted date
     * followed by the lowercased relative text in parentheses.
     */
    private HeaderItem createDateHeader(long millis) {
        if (DateTimeUtils.isToday(millis) || DateTimeUtils.isTomorrow(millis)) {
            String todayOrTomorrowStr = DateTimeUtils.formatRelativeTime(millis);
            return new HeaderItem(todayOrTomorrowStr);
        }

        String dateStr = DateTimeUtils.formatDateTime(getSafeContext(), millis);
        String relativeInfo = DateTimeUtils.formatRelativeTime(millis).toLowerCase();
        String title = dateStr + " (" + relativeInfo + ")";

        return new HeaderItem(title);
    }

    /**
     * Does nothing before onCreateView has set listView. Otherwise it installs a new layout
     * manager and adapter on every call, shows either the empty view or the list, and plays the
     * layout animation.
     */
    private void refreshList() {
        Context cxt = getSafeContext();

        if (listView == null) return;

        ArrayList<ListItem> items = loadItems(cxt);

        emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        listView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(cxt);
        listView.setLayoutManager(mLayoutManager);

        final EventListAdapter adapter = new EventListAdapter(items);
        listView.setAdapter(adapter);

        updateAdapter();
    }

    /**
     * Falls back to the application context while detached, so loading and header formatting still
     * have a context.
     */
    private Context getSafeContext() {
        Context cxt = getActivity();

        if (cxt == null) {
            cxt = MyApplication.getAppContext();
        }
        return cxt;
    }

    private void updateAdapter() {
        listView.getAdapter().notifyDataSetChanged();

        listView.scheduleLayoutAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_snoozed_alarms, container, false);

        listView = rootView.findViewById(R.id.listSnoozedEvents1);
        listView.addItemDecoration(new SpacingItemDecoration((int)getResources().getDimension(R.dimen.listPadding), RecyclerView.VERTICAL));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These views are found in the activity's hierarchy, not in the fragment's root view, so
        // they are looked up again on every resume.
        final Activity activity = getActivity();

        emptyView = activity.findViewById(R.id.emptyView);

        refreshLayout = activity.findViewById(R.id.swipeRefreshContainer);
        refreshLayout.setColorSchemeResources(R.color.themePrimary,
                R.color.themePrimary,
                R.color.themePrimary,
                R.color.themePrimary);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loads with the activity captured at this resume; swapAdapter with true removes
                // and recycles the old rows instead of letting the new adapter reuse them, and
                // setRefreshing(false) stops the spinner once the list is rebuilt.
                final EventListAdapter adapter = new EventListAdapter(loadItems(activity));

                listView.swapAdapter(adapter, true);
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                listView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                updateAdapter();
                refreshLayout.setRefreshing(false);
            }
        });

        addButton = activity.findViewById(R.id.addEvent);
        addButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Tries the MIME-type form first, then the Events URI form, and shows the
                // noCalendar message only if neither finds an activity.
                try {
                    startActivity(createEditIntent(1));
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(createEditIntent(2));
                    } catch (ActivityNotFoundException e2) {
                        new UserMessenger(getSafeContext()).showMessage(getString(R.string.noCalendar));
                    }
                }
            }
        });

        if (observer != null) {
            observer.refreshIfChanged();
        }

    }

    @Override
    public void onDestroy() {
        // The observer is registered on the first load and lives until the fragment is destroyed.
        if (observer != null) {
            getSafeContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base call is made only from ICE_CREAM_SANDWICH_MR1 on; the refresh below runs on
        // every version.
        if (ReminderActions.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
            super.setUserVisibleHint(isVisibleToUser);
        }

        // Showing reloads the list; hiding swaps in an empty adapter, so the rows are dropped and
        // the next show rebuilds them from fresh data. Neither branch touches the list while
        // listView is null.
        if (isVisibleToUser) {
            refreshList();
        } else {
            if (listView != null) {
                listView.swapAdapter(new EventListAdapter(new ArrayList<ListItem>()), true);
            }
        }
    }
}
