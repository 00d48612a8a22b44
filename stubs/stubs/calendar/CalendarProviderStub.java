/*
 * Stand-in for the system calendar provider (authority com.android.calendar, CalendarContract),
 * which can't be had under Robolectric. It keeps calendars, events and reminders in SQLite under
 * CalendarContract's own column names, so the app's selections run as written. Instances hold one
 * instance per event that overlaps the asked window (no recurrence expansion; rrule is passed
 * through), and the alerts by instance give each reminder's alarmTime = event begin - minutes.
 * Register it with Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar").
 */
package stubs.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarProviderStub extends ContentProvider {

    private static final int CALENDARS = 1, EVENTS = 2, REMINDERS = 3, INSTANCES = 4, ALERTS_BY_INSTANCE = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "reminders", REMINDERS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "instances/when/#/#", INSTANCES);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendar_alerts/by_instance", ALERTS_BY_INSTANCE);
    }

    // One instance per event overlapping the window [begin, end] given as the two parameters.
    private static final String INSTANCES_SQL = "SELECT e._id AS _id, e._id AS event_id,"
            + " e.dtstart AS begin, COALESCE(e.dtend, e.dtstart) AS end, e.calendar_id AS calendar_id,"
            + " e.title AS title, e.description AS description, e.eventLocation AS eventLocation,"
            + " e.allDay AS allDay, e.eventTimezone AS eventTimezone, e.eventColor AS eventColor,"
            + " e.rrule AS rrule, e.hasAlarm AS hasAlarm,"
            + " c.calendar_displayName AS calendar_displayName, c.calendar_color AS calendar_color"
            + " FROM Events e LEFT JOIN Calendars c ON c._id = e.calendar_id"
            + " WHERE e.dtstart <= CAST(? AS INTEGER) AND COALESCE(e.dtend, e.dtstart) >= CAST(? AS INTEGER)";

    // One alert per reminder, firing the reminder's minutes before the event begins.
    private static final String ALERTS_SQL = "SELECT r._id AS _id, r.event_id AS event_id,"
            + " r.minutes AS minutes, e.dtstart AS begin, COALESCE(e.dtend, e.dtstart) AS end,"
            + " e.dtstart - r.minutes * 60000 AS alarmTime"
            + " FROM Reminders r JOIN Events e ON e._id = r.event_id";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calendar_stub.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " calendar_displayName TEXT, calendar_color INTEGER)");
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
                        + " title TEXT, description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER,"
                        + " allDay INTEGER NOT NULL DEFAULT 0, eventTimezone TEXT, eventColor INTEGER,"
                        + " rrule TEXT, hasAlarm INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                        + " minutes INTEGER, method INTEGER NOT NULL DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // only version 1 exists: nothing to upgrade from
            }
        };
        return true;
    }

    /** The table of a plain URI (calendars, events, reminders); fails for anything else. */
    private static String table(Uri uri) {
        // No item URIs such as events/<id> are matched, so an update or delete by an appended id
        // throws here, while the platform calendar provider accepts them.
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                return "Calendars";
            case EVENTS:
                return "Events";
            case REMINDERS:
                return "Reminders";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String from;
        String[] fromArgs = new String[0];
        int match = MATCHER.match(uri);
        if (match == INSTANCES) {
            from = "(" + INSTANCES_SQL + ")";
            // path: instances/when/<begin>/<end>
            fromArgs = new String[]{uri.getPathSegments().get(3), uri.getPathSegments().get(2)};
        } else if (match == ALERTS_BY_INSTANCE) {
            from = "(" + ALERTS_SQL + ")";
        } else {
            from = table(uri);
        }
        String sql = SQLiteQueryBuilder.buildQueryString(false, from, projection, selection, null, null, sortOrder, null);
        String[] args = fromArgs;
        if (selectionArgs != null) {
            args = new String[fromArgs.length + selectionArgs.length];
            System.arraycopy(fromArgs, 0, args, 0, fromArgs.length);
            System.arraycopy(selectionArgs, 0, args, fromArgs.length, selectionArgs.length);
        }
        return helper.getReadableDatabase().rawQuery(sql, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are inserted as given. Unlike the platform provider, the stub neither rejects an
        // event lacking dtstart or a time zone nor sets hasAlarm when a reminder is added.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are removed outright, whereas the platform provider only marks an event deleted
        // when the caller is not a sync adapter.
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + uri.getPathSegments().get(0);
    }
}
