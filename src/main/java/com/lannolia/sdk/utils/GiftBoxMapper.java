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
        return PrizeRows.values("gid", info.getId(), info.getName(), info.getUrl(), info.getIcon(),
                info.getDescription(), info.getStartTime(), info.getEndTime());
    }

    public static List toGiftBoxes(Cursor cursor) {
        List<PrizeItem> list = new ArrayList<PrizeItem>();
        while (cursor.moveToNext()) {
            list.add(fromJson(PrizeRows.json(cursor)));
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
