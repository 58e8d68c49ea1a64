/*
 * Saves banners into the banner table as one batch and reads back at most ten of them.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.util.BannerMapper;

import java.util.ArrayList;
import java.util.List;

public class BannerDao extends BaseDao {
	private final String tableName = "banner";

	public BannerDao(Context context) {
		super(context);
	}

	@Override
	public int deleteAll() {
		return deleteTable(tableName);
	}

	@Override
	public boolean saveAll(List entities) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		// Because bid is UNIQUE in the banner table, a banner whose bid is already stored replaces
		// that row.
		for (Banner banner : (List<Banner>) entities) {
			values.add(BannerMapper.toValues(banner));
		}
		return replaceAll(tableName, values) != -1;
	}

	public List loadAll() {
		// The empty where string adds no filter, and rows come back ordered by time ascending,
		// capped at 10.
		Cursor cursor = queryWith(tableName, "", null, "time", "10");
		List banners = BannerMapper.toBanners(cursor);
		cursor.close();

		return banners;
	}
}
