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
        return PrizeRows.values("aid", info.getId(), info.getName(), info.getUrl(), info.getIcon(),
                info.getDescription(), info.getStartTime(), info.getEndTime());
    }

    public static List toActivities(Cursor cursor) {
        List<PrizeInfo> list = new ArrayList<PrizeInfo>();
        while (cursor.moveToNext()) {
            list.add(fromJson(PrizeRows.json(cursor)));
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
