/*
 * SQLiteOpenHelper for tracks.db at schema version 1; onCreate builds the table from
 * TracksTable.CREATE and onUpgrade rebuilds it.
 */
package com.evtelio.dj_core.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens tracks.db. An upgrade drops the downloads table and starts it empty.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Raising this version number is what makes existing installs run onUpgrade on next open.
        super(context, "tracks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TracksTable.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TracksTable.TABLE);
        onCreate(db);
    }
}
