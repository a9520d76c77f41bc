/*
 * Keeps analytics events in a SQLite table and returns them oldest first, one type at a time, so
 * they can be deleted after use. query reads rows and records, for each Event object it returns,
 * that row's id in a weak map. remove and removeAll look those ids up, so they act only on Event
 * objects that came from query. saveAll inserts a batch as all or nothing. Every public method is
 * synchronized on the one shared instance, so the map and the database are used by one caller at a
 * time.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The local SQLite cache of analytics events: one row of the events table per Event. EventUploader
 * stores events here and removes them once they are sent.
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "event_cache.db";
    private static final String TABLE = "events";

    /**
     * One helper built on the application context, so it does not hold an Activity and every
     * caller shares the same database connection.
     */
    private static CacheDatabaseHelper instance;

    // The row of each event that query handed out, so remove deletes that row alone.
    private final Map<Event, Long> rowIds = new WeakHashMap<Event, Long>();

    private CacheDatabaseHelper(Context context) {
        // Schema version 1 with an empty onUpgrade, so changing the table needs a version bump and
        // migration code there.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized CacheDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " query TEXT, status INTEGER, timestamp INTEGER, key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The oldest events of the given type, at most limit of them; null when there are none.
     */
    public synchronized List<Event> query(int type, int limit) {
        List<Event> list = null;
        // Ordering by the autoincrement _id gives insertion order; for example type 2 with limit
        // 50 returns the 50 lowest ids of type 2.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "type=?",
                new String[]{String.valueOf(type)}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                event.setQuery(cursor.getString(cursor.getColumnIndexOrThrow("query")));
                event.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                event.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
                event.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
                // Weak keys let an entry vanish once the caller drops the Event; an Event that
                // query did not return has no entry, so remove ignores it.
                rowIds.put(event, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                // The list is made lazily, so no matching rows gives null rather than an empty
                // list, and callers must check for null.
                if (list == null) {
                    list = new ArrayList<Event>();
                }
                list.add(event);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void remove(Event event) {
        // Taking the entry out of the map makes a second remove of the same Event a no-op.
        Long id = rowIds.remove(event);
        if (id != null) {
            getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
        }
    }

    public synchronized void removeAll(List<Event> list) {
        SQLiteDatabase db = getWritableDatabase();
        // The deletes run inside one transaction so they commit together; remove's own
        // getWritableDatabase returns the same open database, and its lock on this is reentrant.
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                remove(list.get(i));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes all events in one transaction; false if any of them could not be written.
     */
    public synchronized boolean saveAll(List<Event> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                Event event = list.get(i);
                ContentValues values = new ContentValues();
                values.put("type", event.getType());
                values.put("query", event.getQuery());
                values.put("status", event.getStatus());
                values.put("timestamp", event.getTimestamp());
                values.put("key", event.getKey());
                // Returning before setTransactionSuccessful makes endTransaction roll back every
                // insert of this batch, so either all events are saved or none.
                if (db.insert(TABLE, null, values) == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
