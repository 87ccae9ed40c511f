/*
 * Static helpers that wrap SQLiteDatabase calls for the tracks table, so callers never repeat the
 * table name or the single-track selection. The single-track variants bind the id as a selection
 * argument to track_id = ?, while the plural variants pass the caller's own selection through.
 * TABLE and CREATE are package-private so DatabaseHelper can create and drop the table.
 */
package com.evtelio.dj_core.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The downloaded tracks, one row per stored file. Single-track calls match the text track_id,
 * not _id.
 */
public final class TracksTable {

    static final String TABLE = "tracks";
    private static final String TRACK_ID_SELECTION = "track_id = ?";

    /**
     * _id is the autoincrement key; track_id is plain TEXT with no unique constraint, so a
     * single-track call acts on every row that shares the id.
     */
    static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "track_id TEXT, track_name TEXT, description TEXT, file_path TEXT, track_url TEXT, image_url TEXT)";

    private TracksTable() {
    }

    public static Cursor getTracks(SQLiteDatabase db) {
        return db.query(TABLE, null, null, null, null, null, null);
    }

    public static Cursor getTrack(SQLiteDatabase db, String trackId) {
        return db.query(TABLE, null, TRACK_ID_SELECTION, new String[]{trackId}, null, null, null);
    }

    public static long insert(SQLiteDatabase db, ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return db.insert(TABLE, null, values);
    }

    public static int updateTracks(SQLiteDatabase db, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; a null selection updates every row.
        return db.update(TABLE, values, selection, selectionArgs);
    }

    public static int updateTrack(SQLiteDatabase db, ContentValues values, String trackId) {
        return db.update(TABLE, values, TRACK_ID_SELECTION, new String[]{trackId});
    }

    public static int deleteTracks(SQLiteDatabase db, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; a null selection removes every row.
        return db.delete(TABLE, selection, selectionArgs);
    }

    public static int deleteTrack(SQLiteDatabase db, String trackId) {
        return db.delete(TABLE, TRACK_ID_SELECTION, new String[]{trackId});
    }
}
