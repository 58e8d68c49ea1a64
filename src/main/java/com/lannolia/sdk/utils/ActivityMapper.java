package com.lannolia.sdk.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.rebuild.prize.bean.PrizeInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts competitions (活动) between server JSON and activity rows, keyed by aid.
 */
public class ActivityMapper {

    public static ContentValues toValues(PrizeInfo info) {
        ContentValues values = new ContentValues();
        values.put("aid", info.getId());
        values.put("name", info.getName());
        values.put("url", info.getUrl());
        values.put("icon", info.getIcon());
        values.put("description", info.getDescription());
        values.put("begin_date", info.getStartTime());
        values.put("end_date", info.getEndTime());
        return values;
    }

    public static List toActivities(Cursor cursor) {
        List<PrizeInfo> list = new ArrayList<PrizeInfo>();
        while (cursor.moveToNext()) {
            PrizeInfo info = new PrizeInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("aid")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            info.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            info.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            info.setStartTime(cursor.getString(cursor.getColumnIndex("begin_date")));
            info.setEndTime(cursor.getString(cursor.getColumnIndex("end_date")));
            list.add(info);
        }
        return list;
    }

    public static PrizeInfo fromJson(JSONObject json) {
        PrizeInfo info = new PrizeInfo();
        info.setId(json.optString("aid"));
        info.setName(json.optString("name"));
        info.setUrl(json.optString("url"));
        info.setIcon(json.optString("icon"));
        info.setDescription(json.optString("description"));
        info.setStartTime(json.optString("begin_date"));
        info.setEndTime(json.optString("end_date"));
        info.setQuantity(json.optInt("quantity"));
        return info;
    }
}
