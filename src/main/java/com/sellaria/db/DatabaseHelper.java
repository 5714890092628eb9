/*
 * Creates the SQLite database that LianShengDatabase uses: one key/value table at schema version
 * 1, built on first open; upgrading does nothing.
 */
package com.sellaria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "liansheng";
    public static final String LIANSHENG_DATA_TABLE_NAME = "liansheng_data";
    /**
     * Columns are ordered _id, key, value, which puts value at index 2 where query reads it;
     * SQLite does not enforce the varchar length.
     */
    public static final String CREATE_LIANSHENG_DATA_TABLE = "create table "
            + LIANSHENG_DATA_TABLE_NAME
            + " (_id integer primary key autoincrement, key varchar(22), value text)";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LIANSHENG_DATA_TABLE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
