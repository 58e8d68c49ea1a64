package com.lannolia.sdk.utils;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What ActivityMapper and GiftBoxMapper share: the columns of the activity and giftbox tables
 * carry the server's field names, so a row is read as the server's JSON and written from the
 * fields both prize beans have.
 */
final class PrizeRows {
    private PrizeRows() {
    }

    static ContentValues values(String key, String id, String name, String url, String icon,
                                String description, String beginDate, String endDate) {
        ContentValues values = new ContentValues();
        values.put(key, id);
        values.put("name", name);
        values.put("url", url);
        values.put("icon", icon);
        values.put("description", description);
        values.put("begin_date", beginDate);
        values.put("end_date", endDate);
        return values;
    }

    /** The cursor's current row as JSON, one string per column. */
    static JSONObject json(Cursor cursor) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                json.put(cursor.getColumnName(i), cursor.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
