/*
 * Stores string values by key in the liansheng_data table through DatabaseHelper. Each call opens
 * the database, runs one parameterised statement and closes it again, so no setup call is needed
 * first. save picks update or insert by reading the key first.
 */
package com.sellaria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class LianShengDatabase {
    private final DatabaseHelper dbHelper;

    public LianShengDatabase(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void insert(String key, String value) {
        String sql = "insert into " + DatabaseHelper.LIANSHENG_DATA_TABLE_NAME;
        sql += "(key, value) values(?, ?)";
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        sqlite.execSQL(sql, new String[] { key, value });
        sqlite.close();
    }

    public void delete(String key) {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        String sql = "delete from " + DatabaseHelper.LIANSHENG_DATA_TABLE_NAME
                + " where key=?";
        sqlite.execSQL(sql, new String[] { key });
        sqlite.close();
    }

    public void update(String key, String value) {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        String sql = "update " + DatabaseHelper.LIANSHENG_DATA_TABLE_NAME
                + " set value=? where key=?";
        sqlite.execSQL(sql, new String[] { value, key });
        sqlite.close();
    }

    public String query(String key) {
        String result = "";
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
        // When several rows share a key, only the first row returned is read. A missing key leaves
        // the result as the empty string, and a NULL value gives null.
        Cursor cursor = sqlite.rawQuery("select * from " + DatabaseHelper.LIANSHENG_DATA_TABLE_NAME + " where key = ?", new String[] { key });
        if (cursor.moveToFirst()) {
            result = cursor.getString(2);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        sqlite.close();
        return result;
    }

    public void save(String key, String value) {
        // A key that is absent, or stored with an empty or null value, reads as empty here, so it
        // is inserted again as a new row rather than updated.
        if (!TextUtils.isEmpty(query(key))) {
            update(key, value);
        } else {
            insert(key, value);
        }
    }

    public void destroy() {
        dbHelper.close();
    }
}
