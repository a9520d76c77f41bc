/*
 * Keeps PendingRecords in SQLite with at most one row per status and key pair. saveAll upserts a
 * batch in one transaction, and query reads the row for one pair. A single synchronized instance,
 * built on the application context, serializes all access.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Keeps the PendingRecords (per-key timestamps in ms from the tracker's replies) in SQLite, one row
 * for each status and key.
 */
public class RecordStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "record_store.db";
    private static final String TABLE = "records";

    private static RecordStore instance;

    private RecordStore(Context context) {
        // Schema version 1 with an empty onUpgrade, so a table change needs a version bump and
        // migration code.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE (status, key) constraint is what lets CONFLICT_REPLACE in saveAll overwrite a
        // pair's row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " status INTEGER, timestamp INTEGER, key TEXT, UNIQUE (status, key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The record stored for this status and key, or null.
     */
    public synchronized PendingRecord query(int status, String key) {
        PendingRecord record = null;
        // Because the pair is unique, at most one row matches; moveToFirst takes it, and with no
        // row the method returns null.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "status=? AND key=?",
                new String[]{String.valueOf(status), key}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                record = new PendingRecord();
                record.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                record.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                record.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
                record.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
            }
        } finally {
            cursor.close();
        }
        return record;
    }

    /**
     * Writes the records in one transaction; a record replaces the one with its status and key.
     */
    public synchronized void saveAll(List<PendingRecord> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                PendingRecord record = list.get(i);
                ContentValues values = new ContentValues();
                values.put("type", record.getType());
                values.put("status", record.getStatus());
                values.put("timestamp", record.getTimestamp());
                values.put("key", record.getKey());
                // REPLACE deletes the conflicting row and inserts a new one, so the row gets a new
                // _id. The insert's result is not checked, so the loop goes on and the batch
                // commits.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
