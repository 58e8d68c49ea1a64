package com.elvalin.youandme.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages of the "message" table, read a page at a time from the newest. lastMessageId
 * is the local id of the oldest row read so far, where queryBefore goes on.
 */
public class MessageDao {
    private static final int PAGE_SIZE = 20;
    private static MessageDao instance = null;
    private DatabaseManager dbHelper;
    public int lastMessageId;

    public static synchronized MessageDao getInstance() {
        if (instance == null) {
            instance = new MessageDao();
        }
        return instance;
    }

    public MessageDao() {
        dbHelper = new DatabaseManager(MyApplication.instance().getApplicationContext());
    }

    private ContentValues toValues(UserProfile p) {
        ContentValues values = new ContentValues();
        values.put("body", p.name);
        values.put("sender", p.userId);
        values.put("receiver", p.avatarUrl);
        values.put("state", p.age);
        values.put("latitude", p.latitude);
        values.put("longitude", p.longitude);
        values.put("timestamp", p.address);
        values.put("message_id", p.city);
        values.put("type", p.level);
        values.put("image", p.signature);
        values.put("thumb", p.remark);
        return values;
    }

    private UserProfile fromCursor(Cursor c) {
        UserProfile p = new UserProfile();
        p.type = c.getInt(c.getColumnIndex("id"));
        p.name = c.getString(c.getColumnIndex("body"));
        p.userId = c.getString(c.getColumnIndex("sender"));
        p.avatarUrl = c.getString(c.getColumnIndex("receiver"));
        p.age = c.getInt(c.getColumnIndex("state"));
        int lat = c.getColumnIndex("latitude");
        int lng = c.getColumnIndex("longitude");
        p.latitude = c.isNull(lat) ? null : c.getDouble(lat);
        p.longitude = c.isNull(lng) ? null : c.getDouble(lng);
        p.address = c.getString(c.getColumnIndex("timestamp"));
        p.city = c.getString(c.getColumnIndex("message_id"));
        p.level = c.getInt(c.getColumnIndex("type"));
        p.signature = c.getString(c.getColumnIndex("image"));
        p.remark = c.getString(c.getColumnIndex("thumb"));
        return p;
    }

    public void insert(UserProfile profile) {
        SQLiteDatabase db = dbHelper.open();
        db.insert("message", null, toValues(profile));
        dbHelper.release();
    }

    public void insertAll(List<BaseMessage> messages) {
        SQLiteDatabase db = dbHelper.open();
        db.beginTransaction();
        try {
            for (BaseMessage m : messages) {
                db.insert("message", null, toValues((UserProfile) m));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            dbHelper.release();
        }
    }

    /** The local id of the newest row, 0 when the table is empty. */
    public int queryLatestId() {
        SQLiteDatabase db = dbHelper.open();
        Cursor c = db.rawQuery("SELECT MAX(id) FROM message", null);
        int id = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        dbHelper.release();
        return id;
    }

    /** The rows of the newest page, oldest first. */
    public ArrayList<UserProfile> queryLatest(String userId) {
        ArrayList<UserProfile> list = query(userId, Integer.MAX_VALUE);
        ArrayList<UserProfile> ordered = new ArrayList<UserProfile>();
        for (int i = list.size() - 1; i >= 0; i--) {
            ordered.add(list.get(i));
        }
        return ordered;
    }

    /** The page of rows older than the local id, newest first. */
    public ArrayList<UserProfile> queryBefore(String userId, int beforeId) {
        return query(userId, beforeId);
    }

    private ArrayList<UserProfile> query(String userId, int beforeId) {
        ArrayList<UserProfile> list = new ArrayList<UserProfile>();
        if (userId == null) {
            return list;
        }
        SQLiteDatabase db = dbHelper.open();
        Cursor c = db.query("message", null, "(sender=? OR receiver=?) AND id<?",
                new String[]{userId, userId, String.valueOf(beforeId)}, null, null, "id DESC", String.valueOf(PAGE_SIZE));
        while (c.moveToNext()) {
            list.add(fromCursor(c));
        }
        c.close();
        dbHelper.release();
        if (!list.isEmpty()) {
            lastMessageId = list.get(list.size() - 1).type;
        }
        return list;
    }

    public void updateMessageIdById(String messageId, String id) {
        update("message_id", messageId, "id=?", id);
    }

    public void updateImageById(String id, String image) {
        update("image", image, "id=?", id);
    }

    public void updateImageByMessageId(String messageId, String image) {
        update("image", image, "message_id=?", messageId);
    }

    private void update(String column, String value, String where, String arg) {
        SQLiteDatabase db = dbHelper.open();
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.update("message", values, where, new String[]{arg});
        dbHelper.release();
    }

    /** Deletes the row whose local id is profile.type. */
    public void delete(UserProfile profile) {
        SQLiteDatabase db = dbHelper.open();
        db.delete("message", "id=?", new String[]{String.valueOf(profile.type)});
        dbHelper.release();
    }

    public void deleteAll() {
        SQLiteDatabase db = dbHelper.open();
        db.delete("message", null, null);
        dbHelper.release();
    }
}
