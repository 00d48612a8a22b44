/*
 * Renders the list built by CalendarEventsFragment, with section items as one-line date headers
 * and all other items as event cards. getItemViewType maps each item to type 0 or 1,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it from
 * the item. An event card shows the time range, the location and description when present, the
 * earliest reminder with a count of the others, and a color bar, and it opens the event in a
 * calendar app when tapped. The adapter keeps the list it is given; the fragment shows new data by
 * installing a new adapter.
 */
package sk.beltaro.reminder.activities.settings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import ui.UserMessenger;
import sk.beltaro.reminder.R;
import sk.beltaro.reminder.model.CalendarEventItem;
import sk.beltaro.reminder.model.items.HeaderItem;
import list.ListItem;
import app.util.DateTimeUtils;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ListItem> items;
    /**
     * Layout resources for types 0 and 1; onCreateViewHolder also uses eventLayout for any other
     * type.
     */
    private int headerLayout = R.layout.list_item_header;
    private int eventLayout = R.layout.list_item_fragment_new;

    EventListAdapter(ArrayList<ListItem> items) {
        this.items = items;
    }

    /**
     * Holder for type 0; the title is the only view a header binds.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txtTitle);
        }
    }

    /**
     * Holder for type 1, keeping the card's views so binding doesn't search the view hierarchy
     * each time.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {

        private View colorBar;
        private TextView title;
        private TextView time;
        private TextView location;
        private TextView description;
        private TextView reminder1;
        private TextView reminderRelative1;
        private TextView reminderBadge;
        private View separator;
        private LinearLayout eventRow;

        EventViewHolder(View itemView) {
            super(itemView);

            this.colorBar = itemView.findViewById(R.id.calColor);

            this.title = itemView.findViewById(R.id.txtTitle);
            this.time = itemView.findViewById(R.id.txtTime);
            this.location = itemView.findViewById(R.id.txtLocation);
            this.description = itemView.findViewById(R.id.txtDescription);
            this.reminder1 = itemView.findViewById(R.id.txtReminder1);
            this.reminderRelative1 = itemView.findViewById(R.id.txtReminderRelative1);
            this.separator = itemView.findViewById(R.id.separatorBadge);
            this.reminderBadge = itemView.findViewById(R.id.reminderBadge);
            this.eventRow = itemView.findViewById(R.id.eventRow);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, int position) {
        // The casts below rely on getItemViewType: an item whose isSection() is true must be a
        // HeaderItem, and any other item must be a CalendarEventItem, or binding throws
        // ClassCastException.
        final ListItem item = items.get(position);

        switch (genericViewHolder.getItemViewType()) {
            case 0:
                HeaderViewHolder viewHolder = (HeaderViewHolder)genericViewHolder;
                HeaderItem headerItem = (HeaderItem) item;
                viewHolder.title.setText(headerItem.getTitle());
                break;

            case 1:
                EventViewHolder eventViewHolder = (EventViewHolder)genericViewHolder;

                final CalendarEventItem event = (CalendarEventItem)item;

                final Context context = contextOf(eventViewHolder);

                // Read from the system setting on each bind and used for both the event time range
                // and the reminder times, so a card shows 15:00 or 3:00 PM throughout.
                final boolean is24H = DateFormat.is24HourFormat(context);

                eventViewHolder.title.setText(event.getTitle());
                eventViewHolder.time.setText(DateTimeUtils.formatDateRange(context, context.getResources(), event.getStart(), event.getEnd(), event.isAllDay(), is24H));
                eventViewHolder.location.setText(event.getLocation());
                eventViewHolder.description.setText(event.getDescription());
                // Location and description are hidden when null, empty or only whitespace.
                eventViewHolder.location.setVisibility(isBlank(event.getLocation()) ? View.GONE : View.VISIBLE);
                eventViewHolder.description.setVisibility(isBlank(event.getDescription()) ? View.GONE : View.VISIBLE);

                // Holders are recycled, so the reminder texts are cleared and the badge and
                // separator hidden first; otherwise a row could keep the reminder or the "+N" of an
                // event bound to it earlier.
                eventViewHolder.reminder1.setText("");
                eventViewHolder.reminderRelative1.setText("");
                eventViewHolder.separator.setVisibility(View.GONE);
                eventViewHolder.reminderBadge.setVisibility(View.GONE);

                final ArrayList<Long> reminderList = event.getReminders();

                // Order reminders and set them in UI
                Collections.sort(reminderList);

                // After sorting, index 0 is the earliest reminder, shown as a clock time plus its
                // relative span. At index 1 the badge shows how many reminders follow the first
                // and the loop stops: 3 reminders show the earliest and "+2", one shows no badge,
                // and none leaves the cleared texts blank.
                for (int n = 0; n < reminderList.size(); n++) {
                    final long millis = reminderList.get(n);
                    String dateStrFull = DateTimeUtils.formatWithPattern(millis, is24H ? "HH:mm" : "h:mm a");
                    String dateStr = "(" + DateTimeUtils.formatRelativeSpan(millis).toLowerCase() + ")";

                    if (n == 0) {
                        eventViewHolder.reminder1.setText(dateStrFull);
                        eventViewHolder.reminderRelative1.setText(dateStr);
                    } else if (n == 1) {
                        eventViewHolder.separator.setVisibility(View.VISIBLE);
                        eventViewHolder.reminderBadge.setVisibility(View.VISIBLE);
                        eventViewHolder.reminderBadge.setText("+" + (reminderList.size() - n));
                        break;
                    }
                }

                final int color = event.getColorCalendar();
                final int customColor = event.getColorEvent();
                // The event's own color wins only when it differs from its calendar's and is
                // neither 0 nor opaque black: a calendar color 0xFF2196F3 with event color 0 keeps
                // the calendar color, while an event color 0xFFE91E63 replaces it.
                boolean hasCustomColor = color != customColor && customColor != 0 && customColor != Color.BLACK;

                eventViewHolder.colorBar.setBackgroundColor(hasCustomColor ? customColor : color);

                // A new listener is set on every bind, so a recycled row opens the event it now
                // shows, not one bound to it earlier.
                eventViewHolder.eventRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("InlinedApi")
                    public void onClick(View view) {
                        try {
                            // The id from getEventId is parsed to a long and appended to the
                            // Events URI; the extras pass the event's start and end times to the
                            // viewer.
                            final long eventId = Long.valueOf(event.getEventId());
                            long startMillis = event.getStart();
                            long endMillis = event.getEnd();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                            intent.setData(uri);
                            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
                            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
                            // NO_HISTORY keeps the viewer out of the back stack once the user
                            // leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            context.startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            new UserMessenger(context).showMessage("No calendar application found!");
                        }
                    }
                });

                break;
        }
    }

    private Context contextOf(EventViewHolder viewHolder) {
        return viewHolder.title.getContext();
    }

    /**
     * True for null and for strings of only whitespace, such as "  ".
     */
    private boolean isBlank(String string) {
        if (string == null) return true;

        return string.trim().isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        final ListItem item = items.get(position);

        // Any item whose isSection() is false becomes an event card, whatever its class.
        return !item.isSection() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View itemView;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                itemView = inflater.inflate(headerLayout, viewGroup, false);
                viewHolder = new HeaderViewHolder(itemView);
                break;

            case 1:
                itemView = inflater.inflate(eventLayout, viewGroup, false);
                viewHolder = new EventViewHolder(itemView);
                break;

            // Falls back to an event card instead of failing, though getItemViewType only returns
            // 0 or 1.
            default:
                itemView = inflater.inflate(eventLayout, viewGroup, false);
                viewHolder = new EventViewHolder(itemView);
        }

        return viewHolder;
    }
}
