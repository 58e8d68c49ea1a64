/*
 * Records push message actions as rows in the pushMessage table and counts how many rows carry a
 * given action. Each call opens the shared DatabaseManager and releases it before returning.
 */
package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

public class PushMessageDao {
    private static PushMessageDao instance = null;
    private DatabaseManager dbHelper;

    public static synchronized PushMessageDao getInstance() {
        if (instance == null) {
            instance = new PushMessageDao();
        }

        return instance;
    }

    public PushMessageDao() {
        dbHelper = new DatabaseManager(MyApplication.instance()
                .getApplicationContext());
    }

    public void insert(String action) {
        SQLiteDatabase db = dbHelper.open();
        ContentValues values = new ContentValues();
        values.put("action", action);
        // Repeated actions are kept as separate rows, which countByAction then counts one by one.
        db.insert("pushMessage", null, values);
        dbHelper.release();
    }

    public void clear() {
        SQLiteDatabase db = dbHelper.open();
        db.execSQL("DELETE FROM pushMessage");
        dbHelper.release();
    }

    public int countByAction(String action) {
        SQLiteDatabase db = dbHelper.open();
        Cursor cursor = db.query(
                "pushMessage",
                null,
                "action=?",
                new String[] { action },
                null, null, null);
        // getCount is the number of matching rows: 0 when the action was never inserted or after
        // clear.
        int count = cursor.getCount();
        cursor.close();
        dbHelper.release();
        return count;
    }
}
