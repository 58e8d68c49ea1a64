// Stand-in for XhsEmoticonsKeyboard's emoticon database: stores emoticon sets and their emoticons
// in SQLite so the keyboard can be built from them later.
package com.keyboard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.keyboard.bean.EmoticonBean;
import com.keyboard.bean.EmoticonSetBean;

import java.util.ArrayList;

public class DBHelper {
    private static final String DB_NAME = "emoticons.db";
    private final SQLiteOpenHelper helper;

    public DBHelper(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE emoticonset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, line INTEGER,"
                        + " row INTEGER, iconuri TEXT, itempadding INTEGER, verticalspacing INTEGER, showdelbtn INTEGER)");
                db.execSQL("CREATE TABLE emoticons (_id INTEGER PRIMARY KEY AUTOINCREMENT, setname TEXT,"
                        + " eventtype INTEGER, iconuri TEXT, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public long insertEmoticonSet(EmoticonSetBean set) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("name", set.getName());
            values.put("line", set.getLine());
            values.put("row", set.getRow());
            values.put("iconuri", set.getIconUri());
            values.put("itempadding", set.getItemPadding());
            values.put("verticalspacing", set.getVerticalSpacing());
            values.put("showdelbtn", set.isShowDelBtn() ? 1 : 0);
            long id = db.insert("emoticonset", null, values);
            for (EmoticonBean bean : set.getEmoticonList()) {
                ContentValues row = new ContentValues();
                row.put("setname", set.getName());
                row.put("eventtype", bean.getEventType());
                row.put("iconuri", bean.getIconUri());
                row.put("content", bean.getContent());
                db.insert("emoticons", null, row);
            }
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<EmoticonSetBean> queryAllEmoticonSet() {
        ArrayList<EmoticonSetBean> sets = new ArrayList<EmoticonSetBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("emoticonset", null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                EmoticonSetBean set = new EmoticonSetBean(c.getString(c.getColumnIndexOrThrow("name")),
                        c.getInt(c.getColumnIndexOrThrow("line")), c.getInt(c.getColumnIndexOrThrow("row")));
                set.setIconUri(c.getString(c.getColumnIndexOrThrow("iconuri")));
                set.setItemPadding(c.getInt(c.getColumnIndexOrThrow("itempadding")));
                set.setVerticalSpacing(c.getInt(c.getColumnIndexOrThrow("verticalspacing")));
                set.setShowDelBtn(c.getInt(c.getColumnIndexOrThrow("showdelbtn")) != 0);
                set.setEmoticonList(queryEmoticons(db, set.getName()));
                sets.add(set);
            }
        } finally {
            c.close();
        }
        return sets;
    }

    private ArrayList<EmoticonBean> queryEmoticons(SQLiteDatabase db, String setName) {
        ArrayList<EmoticonBean> list = new ArrayList<EmoticonBean>();
        Cursor c = db.query("emoticons", null, "setname = ?", new String[]{setName}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(new EmoticonBean(c.getLong(c.getColumnIndexOrThrow("eventtype")),
                        c.getString(c.getColumnIndexOrThrow("iconuri")), c.getString(c.getColumnIndexOrThrow("content"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void cleanup() {
        helper.close();
    }
}
