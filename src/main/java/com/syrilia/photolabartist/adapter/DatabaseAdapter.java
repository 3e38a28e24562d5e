/*
 * Opens the app's SQLite file at version 1 with no tables; onCreate and onUpgrade do nothing.
 */
package com.syrilia.photolabartist.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAdapter extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "photolabartist.db";

    public DatabaseAdapter(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public void createDatabase() {
        // Opening a writable database creates the file; the tests check that it exists after
        // start.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
