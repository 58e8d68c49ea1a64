package com.lannolia.sdk.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.rebuild.prize.bean.PrizeItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts gift boxes (礼包) between server JSON and giftbox rows, keyed by gid.
 */
public class GiftBoxMapper {

    public static ContentValues toValues(PrizeItem info) {
        ContentValues values = new ContentValues();
        values.put("gid", info.getId());
        values.put("name", info.getName());
        values.put("url", info.getUrl());
        values.put("icon", info.getIcon());
        values.put("description", info.getDescription());
        values.put("begin_date", info.getStartTime());
        values.put("end_date", info.getEndTime());
        return values;
    }

    public static List toGiftBoxes(Cursor cursor) {
        List<PrizeItem> list = new ArrayList<PrizeItem>();
        while (cursor.moveToNext()) {
            PrizeItem info = new PrizeItem();
            info.setId(cursor.getString(cursor.getColumnIndex("gid")));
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

    public static PrizeItem fromJson(JSONObject json) {
        PrizeItem info = new PrizeItem();
        info.setId(json.optString("gid"));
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
