/*
 * Stores prize activities in the activity table and reads them back a page at a time; saveAll maps
 * each PrizeInfo to a row through ActivityMapper and writes the batch in one transaction via
 * BaseDao.replaceAll.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.rebuild.prize.bean.PrizeInfo;
import com.lannolia.sdk.utils.ActivityMapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityDao extends BaseDao {
	private final String tableName = "activity";

	public ActivityDao(Context context) {
		super(context);
	}

	@Override
	public int deleteAll() {
		return deleteTable(tableName);
	}

	/**
	 * Pages start at 1: page 3 with perCount 10 gives the limit "20,10", which skips 20 rows and
	 * returns up to 10. No order is given, so rows come back in whatever order SQLite returns
	 * them.
	 */
	public List loadPage(int page, int perCount) {
		String limit = String.format("%s,%s", (page - 1) * perCount, perCount);
		Cursor cursor = queryWith(String.format("%s", tableName), null, null,
				null, limit);
		List activities = ActivityMapper.toActivities(cursor);
		cursor.close();

		return activities;
	}

	@Override
	public boolean saveAll(List entities) {

		List<ContentValues> values = new ArrayList<ContentValues>();
		for (PrizeInfo activity : (List<PrizeInfo>) entities) {
			values.add(ActivityMapper.toValues(activity));
		}

		return replaceAll(tableName, values) != -1;
	}
}
