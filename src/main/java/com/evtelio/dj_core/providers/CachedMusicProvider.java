/*
 * Exposes the local tracks table to other components through a content provider whose authority is
 * the app's package name. A URI ending in tracks addresses the whole table and tracks/<id> a
 * single row, whose last path segment is passed as the id to TracksTable. Every operation is
 * delegated to TracksTable on the writable database opened in onCreate. Writes notify the content
 * resolver, and query cursors register for the requested URI so their observers hear about those
 * notifications.
 */
package com.evtelio.dj_core.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.evtelio.dj_core.databases.DatabaseHelper;
import com.evtelio.dj_core.databases.TracksTable;

public class CachedMusicProvider extends ContentProvider {

    private SQLiteDatabase database;
    private UriMatcher uriMatcher;

    private static final class UriMatches {
        private static final int TRACKS = 1;
        private static final int TRACK = 2;
    }

    /**
     * Builds the same URI that initUriMatcher registers as TRACKS, so callers get a URI this
     * provider will match.
     */
    public static Uri getContentUri(Context context){
        return Uri.parse("content://" + context.getPackageName() + "/tracks");
    }

    @Override
    public boolean onCreate() {
        initUriMatcher();
        database = new DatabaseHelper(getContext()).getWritableDatabase();
        // Reporting false tells the platform that the provider failed to start.
        return database != null;
    }

    private void initUriMatcher(){
        String packageName = getContext().getPackageName();
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(packageName, "tracks", UriMatches.TRACKS);
        // The * wildcard matches any single path segment, so tracks/abc also reaches the
        // single-track branches with id abc.
        uriMatcher.addURI(packageName, "tracks/*", UriMatches.TRACK);
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)){
            case UriMatches.TRACKS:
                return "vnd.android.cursor.dir/vnd.cms.tracks";
            case UriMatches.TRACK:
                return "vnd.android.cursor.item/vnd.cms.track";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // projection, selection, selectionArgs and sortOrder are not passed to TracksTable, so
        // query results do not depend on them.
        switch (uriMatcher.match(uri)) {
            case UriMatches.TRACKS:
                cursor = TracksTable.getTracks(database);
                break;
            case UriMatches.TRACK:
                cursor = TracksTable.getTrack(database, uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        switch (uriMatcher.match(uri)){
            case UriMatches.TRACKS:
                long rowId = TracksTable.insert(database, values);
                // A negative row id signals that the insert failed; raising SQLException reports
                // it to the caller instead of returning a URI.
                if (rowId < 0)
                    throw new SQLException("Failed to add a record into " + uri);
                insertUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(insertUri, null);
                break;
            case UriMatches.TRACK:
                throw new IllegalArgumentException("Uri too Specific: Please use generic uri (i.e. without ID appended) to insert");
            default:
                throw new IllegalArgumentException("Unsupported URI: "+uri);
        }
        return insertUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count;
        switch (uriMatcher.match(uri)) {
            case UriMatches.TRACKS:
                // Only the whole-table update honours selection and selectionArgs; the single-row
                // form uses the id from the URI instead.
                count = TracksTable.updateTracks(database, values, selection, selectionArgs);
                break;
            case UriMatches.TRACK:
                count = TracksTable.updateTrack(database, values, uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies even when count is 0, so observers may reload without a change.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (uriMatcher.match(uri)) {
            case UriMatches.TRACKS:
                count = TracksTable.deleteTracks(database, selection, selectionArgs);
                break;
            case UriMatches.TRACK:
                count = TracksTable.deleteTrack(database, uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
