/*
 * Opens the ZalviRia.db file at version 1 through SQLiteOpenHelper. onCreate and onUpgrade do
 * nothing, so the file is created empty and a version bump would leave its contents as they are.
 */
package com.ZalviRia.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database helper. The screens of this program keep no table in it. */
public class SQLiteDatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ZalviRia.db";
    private static final int DATABASE_VERSION = 1;

    public SQLiteDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
