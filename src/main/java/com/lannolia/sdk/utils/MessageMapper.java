package com.lannolia.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.rebuild.prize.bean.MessageBean;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Converts messages between server JSON and message rows. created_at is epoch milliseconds in
 * JSON and in the table, and "yyyy-MM-dd HH:mm:ss" text in the bean.
 */
public class MessageMapper {
    private static final String PREFS = "mrq_message_prefs";

    static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    public static ContentValues toValues(MessageBean message) {
        ContentValues values = new ContentValues();
        values.put("context", message.getContext());
        long created = 0;
        try {
            created = format().parse(message.getCreatedAt()).getTime();
        } catch (ParseException ignored) {
        }
        values.put("created_at", created);
        values.put("orders", message.getOrders());
        return values;
    }

    public static List toMessages(Cursor cursor) {
        List<MessageBean> list = new ArrayList<MessageBean>();
        while (cursor.moveToNext()) {
            MessageBean message = new MessageBean();
            message.setContext(cursor.getString(cursor.getColumnIndex("context")));
            message.setCreatedAt(format().format(new Date(cursor.getLong(cursor.getColumnIndex("created_at")))));
            message.setOrders(cursor.getInt(cursor.getColumnIndex("orders")));
            list.add(message);
        }
        return list;
    }

    public static MessageBean fromJson(JSONObject json) {
        MessageBean message = new MessageBean();
        message.setContext(json.optString("context"));
        message.setCreatedAt(format().format(new Date(json.optLong("created_at"))));
        message.setOrders(json.optInt("orders"));
        return message;
    }

    /**
     * Remembers the newest message time the user has been shown.
     */
    public static void markRead(Context context, long updatedAt) {
        if (updatedAt > readTime(context)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("read_at", updatedAt).apply();
        }
    }

    static long readTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("read_at", 0);
    }

    public static boolean hasNewMessage(Context context, long updatedAt) {
        return updatedAt > readTime(context);
    }
}
