/*
 * Stores PrizeItem gift-box entries in the giftbox table through GiftBoxMapper and reads them back
 * page by page.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.rebuild.prize.bean.PrizeItem;
import com.lannolia.sdk.utils.GiftBoxMapper;

import java.util.ArrayList;
import java.util.List;

public class GiftBoxDao extends BaseDao {
    private final String tableName = "giftbox";

    public GiftBoxDao(Context context) {
        super(context);
    }

    @Override
    public int deleteAll() {
        return deleteTable(tableName);
    }

    public List loadPage(int page, int perCount) {
        // Page 1 with perCount 15 gives "0,15" and page 2 gives "15,15". No ordering is set, so
        // each page follows SQLite's row order.
        String limit = String.format("%s,%s", (page - 1) * perCount, perCount);
        Cursor cursor = queryWith(String.format("%s", tableName), null, null,
                null, limit);
        List activities = GiftBoxMapper.toGiftBoxes(cursor);
        cursor.close();

        return activities;
    }

    @Override
    public boolean saveAll(List entities) {

        List<ContentValues> values = new ArrayList<ContentValues>();
        // Because gid is UNIQUE in giftbox, a mapped row whose gid is already stored replaces the
        // old row.
        for (PrizeItem activity : (List<PrizeItem>) entities) {
            values.add(GiftBoxMapper.toValues(activity));
        }

        return replaceAll(tableName, values) != -1;
    }
}
